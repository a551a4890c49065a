/*
 * Daemon watchdog thread: arm records the current time and a callback. If neither reset nor
 * another arm comes within timeoutMillis, the run loop calls the callback. The loop sleeps on the
 * object's monitor: without a limit while disarmed, and for the remaining time while armed. arm,
 * reset and shutdown all notify to wake it, and a lastTouched of 0 means disarmed.
 */
package com.borland.sanctuary.license;

public class TimeoutWaiter extends Thread 
{
    private volatile boolean running = true;
    private Action callback;

    private long timeoutMillis;
    private long lastTouched = 0;
    
    public TimeoutWaiter(Long id, long timeoutMillis) {
        super("waiter-" + id);
        this.timeoutMillis = timeoutMillis;
        setDaemon(true);
    }
    
    public void reset() {
        synchronized(this) {
            lastTouched = 0;
            if (running) {
                callback = null;
            }
            notifyAll();
        }
    }
    
    public void arm(Action callback) {
        synchronized(this) {
            lastTouched = System.currentTimeMillis();
            if (running) {
                this.callback = callback;
            }
            notifyAll();
        }
    }
    
    public void shutdown() {
        running = false;
        synchronized(this) {
            notifyAll();
        }
    }

    /**
     * The callback is copied under the lock but run outside it, so threads calling arm or reset
     * are not blocked while it runs. Firing clears lastTouched but keeps the callback, so it fires
     * again only after another arm. With 5000 ms, arming at t and again at t+3000 moves the firing
     * to t+8000.
     */
    public void run() {
        while (running) {
            boolean timedout = false;
            Action callback = null;
            synchronized(this ) {
               if ((lastTouched > 0) &&
                   (System.currentTimeMillis() - lastTouched >= timeoutMillis)) {
                    timedout = true;
                    lastTouched = 0;
                    
                }
                callback = this.callback;
            }
            if (timedout && (callback != null)) {
                callback.run();
            }
            if (running) {
                synchronized (this) {
                    long timeout = 0;
                    if (lastTouched > 0) {
                        long elapsed = System.currentTimeMillis() - lastTouched;
                        if (elapsed >= timeoutMillis) {
                            timeout = -1;
                        }
                        else {
                            timeout = timeoutMillis - elapsed;
                        }
                    }
                    if (timeout >= 0) {
                        try {
                            wait(timeout);
                        }
                        catch (Throwable t) {
                            // ignored
                        }
                    }
                }
            }
        }
        callback = null;
    }
}
