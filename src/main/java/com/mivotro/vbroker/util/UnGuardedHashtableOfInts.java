package com.mivotro.vbroker.util;

import java.util.HashMap;
import java.util.Map;

/**
 * A table from objects to int values, without locking. The output stream keeps in it the offsets
 * of the type codes and strings it has written, so that a repeat is written as an indirection.
 * get answers Integer.MIN_VALUE for a key that is not in the table. Keys compare with equals.
 */
public class UnGuardedHashtableOfInts {

    private final Map _map;

    public UnGuardedHashtableOfInts() {
        this(11);
    }

    public UnGuardedHashtableOfInts(int initialCapacity) {
        _map = newMap(initialCapacity);
    }

    /**
     * Called from the constructor before a subclass's own fields are set, so an override must not
     * use them.
     */
    protected Map newMap(int initialCapacity) {
        return new HashMap(initialCapacity);
    }

    public int get(Object key) {
        Integer value = (Integer) _map.get(key);
        // A value of Integer.MIN_VALUE that was put reads back the same as a missing key.
        return value == null ? Integer.MIN_VALUE : value.intValue();
    }

    public void put(Object key, int value) {
        _map.put(key, Integer.valueOf(value));
    }

    public void remove(Object key) {
        _map.remove(key);
    }

    public void clear() {
        _map.clear();
    }
}
