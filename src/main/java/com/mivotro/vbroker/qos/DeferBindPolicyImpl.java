package com.mivotro.vbroker.qos;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The DeferBindPolicy (policy type 1447645957) with its value.
 */
public class DeferBindPolicyImpl extends LocalObject implements com.mivotro.vbroker.QoSExt.DeferBindPolicy {

    private final boolean _value;

    public DeferBindPolicyImpl(boolean value) {
        _value = value;
    }

    public boolean value() {
        return _value;
    }

    public int policy_type() {
        return 1447645957;
    }

    public Policy copy() {
        return new DeferBindPolicyImpl(_value);
    }

    public void destroy() {
    }

    public String toString() {
        return "DeferBindPolicy{" + _value + '}';
    }
}
