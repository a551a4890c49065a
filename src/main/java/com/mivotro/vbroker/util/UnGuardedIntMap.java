/*
 * Maps int keys to objects by separate chaining: each bucket of an array holds a singly linked
 * list of Entry nodes, chosen from the key's low 31 bits. put grows the table through rehash as it
 * fills, and remove unlinks a node in place. No method is synchronized, so a map shared across
 * threads needs a lock around every call.
 */
package com.mivotro.vbroker.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A hash table from int keys to objects, without locking and without boxing the keys. The
 * streams use it for their indirection tables (offset to type code or value); IntMap is the
 * locked form.
 */
public class UnGuardedIntMap {

    /**
     * A chain node; the key is fixed, and put overwrites value when it finds the same key again.
     */
    private static final class Entry {
        final int key;
        Object value;
        Entry next;

        Entry(int key, Object value, Entry next) {
            this.key = key;
            this.value = value;
            this.next = next;
        }
    }

    private Entry[] _table;
    private int _count;

    public UnGuardedIntMap() {
        this(11);
    }

    public UnGuardedIntMap(int initialCapacity) {
        // Keeps at least one bucket so that index never divides by zero; a capacity of 0 or less
        // gives 1.
        _table = new Entry[Math.max(initialCapacity, 1)];
    }

    private int index(int key, int length) {
        // Masking clears the sign bit, so a negative key still gives 0 to length-1; for example,
        // -1 becomes 2147483647, which with 11 buckets is 2147483647 % 11 = 1.
        return (key & 0x7FFFFFFF) % length;
    }

    public Object get(int key) {
        for (Entry e = _table[index(key, _table.length)]; e != null; e = e.next) {
            if (e.key == key) {
                return e.value;
            }
        }
        return null;
    }

    public boolean containsKey(int key) {
        for (Entry e = _table[index(key, _table.length)]; e != null; e = e.next) {
            if (e.key == key) {
                return true;
            }
        }
        return false;
    }

    /** Returns the value the key held before, or null. */
    public Object put(int key, Object value) {
        int i = index(key, _table.length);
        for (Entry e = _table[i]; e != null; e = e.next) {
            if (e.key == key) {
                Object old = e.value;
                e.value = value;
                return old;
            }
        }
        // The table only grows when a key is new: with 11 buckets the limit is 11*3/4 = 8, so the
        // ninth key causes a rehash to 23 buckets, and i is then computed again.
        if (_count >= _table.length * 3 / 4) {
            rehash();
            i = index(key, _table.length);
        }
        _table[i] = new Entry(key, value, _table[i]);
        _count++;
        return null;
    }

    /** Returns the value the key held, or null. */
    public Object remove(int key) {
        int i = index(key, _table.length);
        for (Entry e = _table[i], prev = null; e != null; prev = e, e = e.next) {
            if (e.key == key) {
                if (prev == null) {
                    _table[i] = e.next;
                } else {
                    prev.next = e.next;
                }
                _count--;
                return e.value;
            }
        }
        return null;
    }

    public int size() {
        return _count;
    }

    public boolean isEmpty() {
        return _count == 0;
    }

    public void clear() {
        for (int i = 0; i < _table.length; i++) {
            _table[i] = null;
        }
        _count = 0;
    }

    /** Copies the values into the array, which must hold size() of them. */
    public void copyInto(Object[] array) {
        // Values come out in bucket order, not insertion order; an array shorter than size()
        // throws ArrayIndexOutOfBoundsException.
        int n = 0;
        for (int i = 0; i < _table.length; i++) {
            for (Entry e = _table[i]; e != null; e = e.next) {
                array[n++] = e.value;
            }
        }
    }

    /** The values; the map must not change while they are read. */
    public Enumeration elements() {
        // The enumeration reads this snapshot, so changes made to the map later do not show in it.
        final Object[] values = new Object[_count];
        copyInto(values);
        return new Enumeration() {
            int _next = 0;

            public boolean hasMoreElements() {
                return _next < values.length;
            }

            public Object nextElement() {
                if (_next >= values.length) {
                    throw new NoSuchElementException();
                }
                return values[_next++];
            }
        };
    }

    private void rehash() {
        Entry[] old = _table;
        Entry[] table = new Entry[old.length * 2 + 1];
        for (int i = 0; i < old.length; i++) {
            for (Entry e = old[i]; e != null; ) {
                // next is saved first because relinking overwrites e.next; the nodes are moved,
                // not copied.
                Entry next = e.next;
                int j = index(e.key, table.length);
                e.next = table[j];
                table[j] = e;
                e = next;
            }
        }
        _table = table;
    }
}
