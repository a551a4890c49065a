package com.borland.vbroker.MessageBroker;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * ThreadPool on daemon threads: at most max busy at a time (0: no limit), min kept alive, the
 * others ended after maxIdle seconds without work (0: at once).
 */
class ThreadPoolImpl implements ThreadPool {
    private final int _max;
    private int _busy;
    private final ThreadPoolExecutor _executor;

    /**
     * A max of 0 makes isAvailable always true.
     */
    ThreadPoolImpl(int max, int min, int maxIdle) {
        _max = max;
        // The limit is kept by isAvailable: a work item calls endWork before its thread is free
        // again, so a bounded executor could refuse the next work.
        _executor = new ThreadPoolExecutor(min, Integer.MAX_VALUE,
            maxIdle, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setDaemon(true);
                    return t;
                }
            });
    }

    /**
     * For example, max 4 with 4 busy gives false until an endWork. addWork does not check this
     * itself.
     */
    public synchronized boolean isAvailable() {
        return _max == 0 || _busy < _max;
    }

    public synchronized void addWork(Runnable work) {
        _busy++;
        _executor.execute(work);
    }

    public synchronized void endWork(Runnable work) {
        // The work argument is not looked at; each call frees one slot.
        _busy--;
    }
}
