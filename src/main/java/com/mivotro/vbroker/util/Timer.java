/*
 * Measures wall-clock time in milliseconds over running and suspended periods, and prints it after
 * a message prefix. ElapsedTimeMillis holds the total of finished periods and StartTimeMillis the
 * start of the current one. elapsedTimeMillis adds the running period only while the timer is not
 * suspended. suspend folds that period into the total, and resume starts a new one.
 */
package com.mivotro.vbroker.util;

public final class Timer {
    private long    ElapsedTimeMillis;
    private long    StartTimeMillis;
    private boolean Suspended;
    private String  Mesg;

    public Timer() {
        this("elapsed time: ");
    }

    public Timer(String mesg) {
        this(mesg, true);
    }

    public Timer(String mesg, boolean start) {
        Mesg = mesg;
        ElapsedTimeMillis = 0;

        // With start false, the timer begins suspended at zero until resume is called.
        if (start) {
            resume();
        } else {
            Suspended = true;
        }
    }

    public void setMessage(String mesg) {
        Mesg = mesg;
    }

    public String getMessage() {
        return Mesg;
    }

    public long elapsedTimeMillis() {
        return Suspended ? ElapsedTimeMillis : (ElapsedTimeMillis + System.currentTimeMillis() - StartTimeMillis);
    }

    /**
     * Does not add to the total, so it is meant for a suspended timer. On a running timer it
     * restarts the current period, and the time since the last start is not counted.
     */
    public void resume() {
        StartTimeMillis = System.currentTimeMillis();
        Suspended = false;
    }

    public void suspend() {
        ElapsedTimeMillis = elapsedTimeMillis();
        Suspended = true;
    }

    public String format() {
        long elapsedTimeMillis = elapsedTimeMillis();

        long s = elapsedTimeMillis / 1000;
        long m = s / 60;
        long h = m / 60;

        long mRemainder = m - h * 60;
        long sRemainder = s - m * 60;

        // Pads milliseconds to three digits, e.g. 7 gives "007". 3723456 ms prints as "1:2 3.456",
        // 65007 ms as "1m 5.007s", and anything under a second as the plain count, such as
        // "456ms".
        String msRemainder = ("00" + (elapsedTimeMillis - s * 1000));
        msRemainder = msRemainder.substring(msRemainder.length() - 3, msRemainder.length());

        if (h > 0) {
            return "" + h + ":" + mRemainder + " " + sRemainder + "." + msRemainder;
        } else if (m > 0) {
            return "" + mRemainder + "m " + sRemainder + "." + msRemainder + "s";
        } else if (s > 0) {
            return "" + sRemainder + "." + msRemainder + "s";
        } else {
            return "" + elapsedTimeMillis + "ms";
        }
    }

    public void print() {
        System.out.println(Mesg + format());
    }

    public void stopAndPrint() {
        suspend();
        print();
    }
}
