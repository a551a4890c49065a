/*
 * Appends strings and chars to one StringBuilder, and each append returns this so calls can be
 * chained.
 */
package com.mivotro.j2se.util;

/**
 * An unsynchronized string buffer for building strings in one thread.
 */
public final class FastStringBuffer {

    private final StringBuilder _buf;

    public FastStringBuffer(int capacity) {
        // StringBuilder throws on a negative capacity, so one is raised to 0 here.
        _buf = new StringBuilder(Math.max(capacity, 0));
    }

    public FastStringBuffer append(String s) {
        _buf.append(s);
        return this;
    }

    public FastStringBuffer append(char c) {
        _buf.append(c);
        return this;
    }

    public String toString() {
        return _buf.toString();
    }
}
