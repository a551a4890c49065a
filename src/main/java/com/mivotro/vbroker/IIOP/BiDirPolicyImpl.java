/*
 * Local, immutable policy object that carries one short value; copy makes a new instance with the
 * same value, and destroy has nothing to release.
 */
package com.mivotro.vbroker.IIOP;

import org.omg.BiDirPolicy.BidirectionalPolicy;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The BiDirectional policy (type 37): NORMAL (0) or BOTH (1).
 */
public class BiDirPolicyImpl extends LocalObject implements BidirectionalPolicy {
    /**
     * Stored exactly as passed; the constructor accepts any short.
     */
    private final short _value;

    public BiDirPolicyImpl(short value) {
        _value = value;
    }

    public short value() {
        return _value;
    }

    public int policy_type() {
        return 37;
    }

    public Policy copy() {
        return new BiDirPolicyImpl(_value);
    }

    public void destroy() {
    }
}
