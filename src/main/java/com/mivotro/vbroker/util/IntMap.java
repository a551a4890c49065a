package com.mivotro.vbroker.util;

import java.util.Enumeration;

/**
 * The locked form of UnGuardedIntMap, for int-keyed tables that several threads share (a
 * connection's reply waiters and fragments, the policy factories).
 */
public class IntMap extends UnGuardedIntMap {

    public IntMap() {
        super();
    }

    public IntMap(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Every member locks this object, so a caller can synchronize on the IntMap to make a check
     * and a put act as one step.
     */
    public synchronized Object get(int key) {
        return super.get(key);
    }

    public synchronized boolean containsKey(int key) {
        return super.containsKey(key);
    }

    public synchronized Object put(int key, Object value) {
        return super.put(key, value);
    }

    public synchronized Object remove(int key) {
        return super.remove(key);
    }

    public synchronized int size() {
        return super.size();
    }

    public synchronized boolean isEmpty() {
        return super.isEmpty();
    }

    /** A snapshot of the values, taken under the lock. */
    public synchronized Enumeration elements() {
        return super.elements();
    }
}
