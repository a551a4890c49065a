package com.mivotro.vbroker.util;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * An UnGuardedHashtableOfInts whose keys compare by identity: the output stream keeps in it the
 * offsets of the values it has written, so that the same object, and not merely an equal one, is
 * written again as an indirection.
 */
public class IdentityHashtableOfInts extends UnGuardedHashtableOfInts {

    public IdentityHashtableOfInts() {
        super();
    }

    protected Map newMap(int initialCapacity) {
        // Keys compare with == and hash by identity, whatever equals and hashCode their class
        // defines.
        return new IdentityHashMap(initialCapacity);
    }
}
