package com.mivotro.vbroker.util;

/**
 * Sleeps until its condition holds, wakeup is called, or the time runs out. The condition is
 * checked again whenever the sleeping thread is woken or interrupted, so a thread that changes
 * the state may either call wakeup or interrupt the waiter.
 */
public class TimedWaiter {

    private final WaitCondition _condition;
    private boolean _woken;

    public TimedWaiter(WaitCondition condition) {
        _condition = condition;
    }

    /**
     * Waits at most timeout milliseconds (0 or less waits until the condition holds or wakeup is
     * called). Returns whether the condition held or wakeup was called.
     */
    public synchronized boolean sleep(long timeout) {
        // Long.MAX_VALUE keeps left positive, so a zero or negative timeout never ends by time.
        long end = timeout > 0 ? System.currentTimeMillis() + timeout : Long.MAX_VALUE;
        // _woken is never cleared, so once wakeup is called every sleep returns true at once.
        while (!_woken && !_condition.evaluate()) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) {
                return false;
            }
            try {
                // left is computed again after each wake, so spurious wakeups and interrupts do
                // not stretch the total wait.
                wait(left);
            } catch (InterruptedException e) {
                // checked again at the top
            }
        }
        return true;
    }

    /** Ends a sleep at once, and any later one. */
    public synchronized void wakeup() {
        _woken = true;
        notifyAll();
    }
}
