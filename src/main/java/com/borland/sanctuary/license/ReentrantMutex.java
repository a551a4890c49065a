/*
 * Reentrant lock owned by a thread: the owner may lock repeatedly and must unlock as many times.
 * Other threads wait on the object's monitor, checking again at least every second, until
 * notifyAll on the final unlock. Ids come from a static counter that starts at 1.
 */
package com.borland.sanctuary.license;

public class ReentrantMutex implements Mutex2 {
    private static Object idLock = new Object();
    private static int nextId=0;
    
    private int id;
    private Thread owner;
    private int holdCount;
    
    public ReentrantMutex() {
        synchronized(idLock) {
            id = ++nextId;
        }
    }
    
    public int getId() {
        return id;
    }
    
    private boolean tryAcquire() {
        boolean acquired = false;
        if (owner == null) {
            owner = Thread.currentThread();
            holdCount = 1;
            acquired = true;
        }
        else if (owner == Thread.currentThread()) {
            holdCount++;
            acquired = true;
        }
        return acquired;
    }

    /**
     * Interrupts are swallowed, so this returns only after ownership is gained.
     */
    public synchronized int lock() {
        boolean acquired = false;
        while (!acquired) {
            acquired = tryAcquire();
            if (!acquired) {
                try {
                    wait(1000);
                }
                catch (InterruptedException ie) {
                }
            }
        }
        return holdCount;
    }
    
    /**
     * A call from a thread that does not own the lock changes nothing and returns 0, the same
     * value a final release returns.
     */
    public synchronized int unlock() {
        if (owner == Thread.currentThread()) {
            if (--holdCount <= 0) {
                owner = null;
                notifyAll();
            }
        }
        else {
            return 0;
        }
        return holdCount;
    }
}
