package com.mivotro.vbroker.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * A Hashtable without locking: the broker uses it where the caller already holds a lock or the
 * table belongs to one thread. It keeps Hashtable's Enumeration style; like Hashtable's, its
 * enumerations do not fail when the table changes under them (they walk a copy), so callers may
 * remove entries while they enumerate.
 */
public class UnGuardedHashtable extends HashMap {

    /** One key and its value, as entries() hands them out. */
    public static class HashtableEntry {
        private final Object _key;
        private final Object _value;

        HashtableEntry(Object key, Object value) {
            _key = key;
            _value = value;
        }

        public Object key() {
            return _key;
        }

        public Object value() {
            return _value;
        }
    }

    public UnGuardedHashtable() {
        super();
    }

    public UnGuardedHashtable(int initialCapacity) {
        super(initialCapacity);
    }

    public UnGuardedHashtable(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);
    }

    /**
     * The enumeration walks a copy taken now, so entries put or removed later are not seen.
     */
    public Enumeration elements() {
        return Collections.enumeration(new Vector(values()));
    }

    public Enumeration keys() {
        return Collections.enumeration(new Vector(keySet()));
    }

    /** The entries as HashtableEntry objects. */
    public Enumeration entries() {
        // Each entry is copied into a new HashtableEntry, so a later put does not change an entry
        // already handed out.
        Vector v = new Vector(size());
        for (Iterator i = entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            v.addElement(new HashtableEntry(e.getKey(), e.getValue()));
        }
        return v.elements();
    }

    /** Hashtable's contains: whether some key maps to this value. */
    public boolean contains(Object value) {
        // This scans values, not keys. Unlike Hashtable's contains, a null value does not throw,
        // since HashMap accepts nulls.
        return containsValue(value);
    }
}
