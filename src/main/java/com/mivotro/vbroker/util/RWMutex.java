/*
 * Lets many threads read shared state at once, or one thread write it, using this object's own
 * monitor: every public method is synchronized, blocked callers wait() until a release calls
 * notifyAll, and unlock decides from the calling thread whether it gives back a write hold or a
 * read hold. Each lock call must be paired with one unlock on the same thread.
 */
package com.mivotro.vbroker.util;

/**
 * A readers-writer lock: many readers or one writer. The writer may take the lock again (write or
 * read) while it holds it; unlock releases the last lock the calling thread took.
 */
public class RWMutex {

    private int _readers;
    private Thread _writer;
    private int _writeCount;
    /**
     * A per-thread count of read holds, so that unlock can refuse a thread holding none; _readers
     * is the total over all threads.
     */
    private final java.lang.ThreadLocal _readCount = new java.lang.ThreadLocal();

    public synchronized void readLock() {
        Thread me = Thread.currentThread();
        if (_writer != me) {
            while (_writer != null) {
                waitUninterrupted();
            }
            _readers++;
            Integer n = (Integer) _readCount.get();
            _readCount.set(Integer.valueOf(n == null ? 1 : n.intValue() + 1));
        } else {
            // A read by the writer is counted as one more write hold, so its matching unlock goes
            // down the writer path.
            _writeCount++;
        }
    }

    public synchronized void writeLock() {
        Thread me = Thread.currentThread();
        if (_writer == me) {
            _writeCount++;
            return;
        }
        while (_writer != null || _readers > 0) {
            waitUninterrupted();
        }
        _writer = me;
        _writeCount = 1;
    }

    public synchronized void unlock() {
        Thread me = Thread.currentThread();
        if (_writer == me) {
            if (--_writeCount == 0) {
                _writer = null;
                notifyAll();
            }
            return;
        }
        Integer n = (Integer) _readCount.get();
        if (n == null || n.intValue() == 0) {
            throw new IllegalStateException("unlock of a lock the thread does not hold");
        }
        _readCount.set(Integer.valueOf(n.intValue() - 1));
        // Waiting writers are woken only once the last reader has left.
        if (--_readers == 0) {
            notifyAll();
        }
    }

    /**
     * Restores the interrupt status instead of throwing, and the caller's loop checks its
     * condition again.
     */
    private void waitUninterrupted() {
        try {
            wait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
