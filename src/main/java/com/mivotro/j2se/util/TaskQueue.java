package com.mivotro.j2se.util;

import java.util.ArrayList;

/**
 * The tasks of a TimerThread, ordered by their next execution time (earliest first). The caller
 * holds the queue's monitor around every call.
 */
class TaskQueue {

    private final ArrayList _tasks = new ArrayList();

    boolean isEmpty() {
        return _tasks.isEmpty();
    }

    void add(TimerTask task) {
        int i = 0;
        // "<=" puts a new task after those with an equal time, so equal times run in insertion
        // order.
        while (i < _tasks.size() && ((TimerTask) _tasks.get(i)).nextExecutionTime <= task.nextExecutionTime) {
            i++;
        }
        _tasks.add(i, task);
    }

    /**
     * Throws IndexOutOfBoundsException when the queue is empty, so check isEmpty first.
     */
    TimerTask getMin() {
        return (TimerTask) _tasks.get(0);
    }

    void removeMin() {
        _tasks.remove(0);
    }

    /** Gives the earliest task a new execution time and puts it back in order. */
    void rescheduleMin(long newTime) {
        // The re-added task goes after any task already due at newTime.
        TimerTask task = (TimerTask) _tasks.remove(0);
        task.nextExecutionTime = newTime;
        add(task);
    }

    void clear() {
        _tasks.clear();
    }
}
