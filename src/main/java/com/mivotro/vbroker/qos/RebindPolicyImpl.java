package com.mivotro.vbroker.qos;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The RebindPolicy (policy type 23) with its value.
 */
public class RebindPolicyImpl extends LocalObject implements org.omg.Messaging.RebindPolicy {

    private final short _value;

    public RebindPolicyImpl(short value) {
        _value = value;
    }

    public short rebind_mode() {
        return _value;
    }

    public int policy_type() {
        return 23;
    }

    public Policy copy() {
        return new RebindPolicyImpl(_value);
    }

    public void destroy() {
    }

    public String toString() {
        return "RebindPolicy{" + _value + '}';
    }
}
