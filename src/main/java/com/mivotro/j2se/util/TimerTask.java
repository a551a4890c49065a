package com.mivotro.j2se.util;

/**
 * A task that a TimerThread runs once or repeatedly. state: 0 new, 1 scheduled, 2 run (a
 * one-shot), 3 cancelled; period: 0 for a one-shot, above 0 for a fixed rate, below 0 for a fixed
 * delay of -period milliseconds.
 */
public abstract class TimerTask implements Runnable {

    /** Guards state and the schedule fields. */
    final Object lock = new Object();

    /**
     * One of 0 to 3 as in the type comment; read and written under lock.
     */
    int state = 0;

    long nextExecutionTime;

    /**
     * Its sign selects one-shot, fixed rate or fixed delay, as above.
     */
    long period = 0;

    public abstract void run();
}
