/*
 * Pools NIO Selector objects for the ORB. Callers borrow one with getSelector and give it back
 * with returnSelector, and the ORB garbage collector calls collect to shrink the pool. _curr_count
 * counts every selector the pool has opened and not closed, including ones lent out, while
 * _selectors holds only the idle ones. Borrowing is serialized by _selLock, but returning uses
 * only the _selectors monitor, so a selector can come back while a borrower holding _selLock is
 * waiting for one.
 */
package com.mivotro.vbroker.orb;

import java.io.IOException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.util.Stack;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class SelectorPool implements GarbageCollector.Collectable {

    protected final Stack<Selector>   _selectors = new Stack<>();
    protected ORB _orb;
    /**
     * The pool opens this many at start, and collect never shrinks _curr_count below it.
     */
    protected int _minSelectors   =   4;
    protected int _maxSelectors   =  20;
    protected int    _curr_count  =   0;

    protected long _lastCollectTime;
    protected long _selectorPoolTimeout = 60000;
    protected ReentrantLock _selLock = new ReentrantLock();

    
    public SelectorPool(ORB orb) {
        _orb = orb;
        initialize();
    }

    public SelectorPool(ORB orb, int maxSelectors) {
        _orb = orb;
        _maxSelectors = maxSelectors;
        initialize();
    }

    protected void initialize() {
        for (int i = 0; i < _minSelectors; i++) {
            try {
                _selectors.add(Selector.open());
            } catch (IOException io) {
                // nothing to do
            }
        }
        // Counts only the selectors that opened; a failed open is skipped, so the pool may start
        // with fewer than _minSelectors.
        _curr_count = _selectors.size();
        _orb.garbageCollector().addCollectable(this);
        _lastCollectTime = System.currentTimeMillis();
    } 

	/**
	 * Closes at most one idle selector per elapsed timeout; with 6 opened and the default minimum
	 * of 4, two calls at least a minute apart bring the count down to 4.
	 */
	public void collect(long currentTime) {
        Selector selector;

        // don't collect unless timeout has elapsed
        if (currentTime - _lastCollectTime < _selectorPoolTimeout) {
            return;
        }

        _selLock.lock();
        try {
            _lastCollectTime = currentTime;

            // remove excess number in free pool
            if (_curr_count > _minSelectors && _selectors.size() > 0) {
                selector = _selectors.pop();
                _curr_count--;
                selector.close();
            }
        } 
        catch(IOException e) {
            return;
        }
        finally {
            _selLock.unlock();
        }
	}

    public Selector getSelector(long timeout) {
        if (timeout > 0) {
            return getSelectorTimeout(timeout);
        } else {
            // A timeout of zero or less takes the lock unconditionally and, if the pool is at its
            // maximum, waits with no time limit.
            return getSelectorNoTimeout();
        }
    }

    public Selector getSelectorNoTimeout() {
        Selector selector = null;
        _selLock.lock();
        try {
            selector = _getSel(0);
        } finally {    
            _selLock.unlock();
        }
        return selector;
    }

    public Selector getSelectorTimeout(long timeout) {
        Selector selector = null;
        try {
            // Returns null if the lock is not acquired within the timeout or the thread is
            // interrupted.
            if (_selLock.tryLock(timeout, TimeUnit.MILLISECONDS)) {
                try {
                    selector = _getSel(timeout);
                } finally {
                    _selLock.unlock();
                }
            }
        } catch (InterruptedException ie) {}
        return selector;
    }


    private Selector _getSel(long timeout) {
        Selector selector = null;

        if (_selectors.size() > 0){
            selector = _selectors.pop();
        }
        else {
            // Opens a new selector only while under _maxSelectors; it is pushed and then popped
            // below, so a failed open leaves the result null.
            if (_curr_count < _maxSelectors) {
                try {
                    _selectors.add(Selector.open());
                    ++_curr_count;
                } catch (IOException io) {
                    // nothing to do
                }
            } else {
                try {
                    synchronized(_selectors) {
                        if (_selectors.size() == 0) {
                            // Object.wait with a timeout of 0 waits until returnSelector notifies;
                            // a wake-up that still finds the pool empty returns null.
                            _selectors.wait(timeout);
                        }
                    }
                } catch (InterruptedException e) {}
            }
            if(_selectors.size() > 0) {
                selector = _selectors.pop();
            }
        }
        return selector;
    }

    
    public void returnSelector(Selector selector) {
        // clear registrations from selector, just in case
        for (SelectionKey key : selector.keys()) {
            key.cancel();
        }
        try {
            // selectNow completes the cancellation of the keys, so the next borrower gets a
            // selector with no registrations.
            selector.selectNow();
        } catch(Throwable th) {}

        synchronized(_selectors) {
            int isEmpty = _selectors.size();
            _selectors.push(selector);
            // notify wakes a single waiter, and only when this push took the pool from empty to
            // one.
            if (isEmpty == 0) {
                // was empty, notify waiting threads
                _selectors.notify();
            }
        }
    }


}
