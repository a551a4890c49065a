package com.mivotro.vbroker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The LRUHashtable job: its test routine runs, and its threads read back only what was put in. */
public class LRUHashtableTest {

    @Test
    public void mainRuns() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Autoflush is on, and the old stream is put back in finally even if main throws.
        System.setOut(new PrintStream(buf, true));
        try {
            // main prints this seed back, which the first assertion checks.
            LRUHashtable.main(new String[] { "1234" });
        } finally {
            System.setOut(out);
        }
        String text = buf.toString();
        assertTrue(text, text.contains("Using PRNG seed: 1234"));
        assertTrue(text, text.contains("operations"));
        // Any nonzero count of bad values fails; "0 bad values" does not match.
        assertFalse(text, text.matches("(?s).*[1-9][0-9]* bad values.*"));
    }

    /** Beyond its capacity the table drops the least recently used entries. */
    @Test
    public void dropsLeastRecentlyUsed() {
        LRUHashtable h = new LRUHashtable(10, 0); // keeps at most 9 entries
        for (int i = 0; i < 9; i++) {
            h.put(Integer.valueOf(i), "v" + i);
        }
        h.get(Integer.valueOf(0)); // 0 is now the most recently used
        // These 8 puts evict the 8 least recently used keys, 1 to 8, which leaves 0 and 9 to 16: 9
        // entries.
        for (int i = 9; i < 17; i++) {
            h.put(Integer.valueOf(i), "v" + i);
        }
        assertEquals(9, h.size());
        assertEquals("v0", h.get(Integer.valueOf(0)));
        assertEquals(null, h.get(Integer.valueOf(1)));
        assertEquals("v16", h.get(Integer.valueOf(16)));
    }
}
