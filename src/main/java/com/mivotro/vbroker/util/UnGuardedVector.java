package com.mivotro.vbroker.util;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * A Vector without locking, for lists that one thread owns or that the caller guards itself. It
 * keeps Vector's element-style methods.
 */
public class UnGuardedVector extends ArrayList {

    public UnGuardedVector() {
        super();
    }

    public UnGuardedVector(int initialCapacity) {
        super(initialCapacity);
    }

    public void addElement(Object obj) {
        add(obj);
    }

    public Object elementAt(int index) {
        check(index, size());
        return get(index);
    }

    public void setElementAt(Object obj, int index) {
        check(index, size());
        set(index, obj);
    }

    public void insertElementAt(Object obj, int index) {
        // index may equal size(), which appends.
        check(index, size() + 1);
        add(index, obj);
    }

    public boolean removeElement(Object obj) {
        // obj is typed Object, so this removes by equality even for an Integer, never by index.
        return remove(obj);
    }

    /** Vector's element methods throw ArrayIndexOutOfBoundsException, and callers catch that. */
    private static void check(int index, int limit) {
        if (index < 0 || index >= limit) {
            throw new ArrayIndexOutOfBoundsException(index);
        }
    }

    public void removeAllElements() {
        clear();
    }

    public Object firstElement() {
        // An empty list throws NoSuchElementException, as Vector's firstElement does.
        if (isEmpty()) {
            throw new java.util.NoSuchElementException();
        }
        return get(0);
    }

    public void copyInto(Object[] anArray) {
        // anArray must hold at least size() elements, since only then does toArray fill it in
        // place. A longer array gets a null after the last element.
        toArray(anArray);
    }

    /** Grows with nulls or cuts the list to newSize elements. */
    public void setSize(int newSize) {
        if (newSize > size()) {
            ensureCapacity(newSize);
            while (size() < newSize) {
                add(null);
            }
        } else {
            // A negative newSize throws from removeRange.
            removeRange(newSize, size());
        }
    }

    /** Like Vector's, the enumeration walks by index and does not fail if the list changes. */
    public Enumeration elements() {
        return new Enumeration() {
            int _next = 0;

            public boolean hasMoreElements() {
                // size() is read on every call, so elements added meanwhile are returned. A
                // removal before _next makes the walk skip one element.
                return _next < size();
            }

            public Object nextElement() {
                if (_next >= size()) {
                    throw new java.util.NoSuchElementException();
                }
                return get(_next++);
            }
        };
    }
}
