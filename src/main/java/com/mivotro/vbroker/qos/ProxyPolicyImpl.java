package com.mivotro.vbroker.qos;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The ProxyPolicy (policy type 1447645969) with its value.
 */
public class ProxyPolicyImpl extends LocalObject implements com.mivotro.vbroker.QoSExt.ProxyPolicy {

    private final short _value;

    public ProxyPolicyImpl(short value) {
        _value = value;
    }

    public short value() {
        return _value;
    }

    public int policy_type() {
        return 1447645969;
    }

    public Policy copy() {
        return new ProxyPolicyImpl(_value);
    }

    public void destroy() {
    }

    public String toString() {
        return "ProxyPolicy{" + _value + '}';
    }
}
