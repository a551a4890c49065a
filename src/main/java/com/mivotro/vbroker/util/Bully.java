package com.mivotro.vbroker.util;

import java.util.Random;

/**
 * One thread of LRUHashtable's test routine: it hammers the shared table with random reads,
 * writes and removals, then checks that what it reads back is a value the test puts in (a
 * Float), and reports.
 */
class Bully extends Thread {

    private static final int ROUNDS = 20000;

    private final LRUHashtable _table;
    private final long _pid;

    Bully(LRUHashtable table, long pid) {
        super("Bully-" + pid);
        _table = table;
        _pid = pid;
    }

    public void run() {
        // Seeded by pid, so a thread's operations repeat from run to run and differ between pids.
        Random rand = new Random(_pid);
        int hits = 0;
        int bad = 0;
        for (int i = 0; i < ROUNDS; i++) {
            Integer key = Integer.valueOf(rand.nextInt(20000));
            // Four equally likely choices: put, remove, and two reads, so half the operations are
            // gets.
            switch (rand.nextInt(4)) {
            case 0:
                _table.put(key, Float.valueOf(rand.nextFloat()));
                break;
            case 1:
                _table.remove(key);
                break;
            default:
                Object value = _table.get(key);
                if (value != null) {
                    hits++;
                    // Only Floats are put, so any other value is something the table never held.
                    if (!(value instanceof Float)) {
                        bad++;
                    }
                }
            }
        }
        System.out.println(getName() + ": " + ROUNDS + " operations, " + hits + " hits, "
                           + bad + " bad values, table size " + _table.size());
    }
}
