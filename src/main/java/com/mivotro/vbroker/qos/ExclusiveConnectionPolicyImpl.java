package com.mivotro.vbroker.qos;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The ExclusiveConnectionPolicy (policy type 1447645984) with its value.
 */
public class ExclusiveConnectionPolicyImpl extends LocalObject implements com.mivotro.vbroker.QoSExt.ExclusiveConnectionPolicy {

    private final boolean _value;

    public ExclusiveConnectionPolicyImpl(boolean value) {
        _value = value;
    }

    public boolean value() {
        return _value;
    }

    public int policy_type() {
        return 1447645984;
    }

    public Policy copy() {
        return new ExclusiveConnectionPolicyImpl(_value);
    }

    public void destroy() {
    }

    public String toString() {
        return "ExclusiveConnectionPolicy{" + _value + '}';
    }
}
