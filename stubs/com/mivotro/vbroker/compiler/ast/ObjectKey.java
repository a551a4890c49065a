/*
 * Stand-in for the IDL compiler's object key, which is not in the project: the bytes that name a
 * node, compared by value so they can key the repository's object table.
 */
package com.mivotro.vbroker.compiler.ast;

import java.util.Arrays;

public final class ObjectKey {
    private final byte[] _bytes;

    public ObjectKey(byte[] bytes) {
        _bytes = bytes;
    }

    public byte[] bytes() {
        return _bytes;
    }

    public boolean equals(Object other) {
        return other instanceof ObjectKey && Arrays.equals(_bytes, ((ObjectKey) other)._bytes);
    }

    public int hashCode() {
        return Arrays.hashCode(_bytes);
    }

    /** The bytes in hexadecimal. */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < _bytes.length; i++)
            buf.append(Character.forDigit((_bytes[i] >> 4) & 0xf, 16)).append(Character.forDigit(_bytes[i] & 0xf, 16));
        return buf.toString();
    }
}
