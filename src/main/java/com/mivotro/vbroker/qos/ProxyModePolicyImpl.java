package com.mivotro.vbroker.qos;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The ProxyModePolicy (policy type 1447645971) with its value.
 */
public class ProxyModePolicyImpl extends LocalObject implements com.mivotro.vbroker.QoSExt.ProxyModePolicy {

    private final short _value;

    public ProxyModePolicyImpl(short value) {
        _value = value;
    }

    public short proxy_mode() {
        return _value;
    }

    public int policy_type() {
        return 1447645971;
    }

    public Policy copy() {
        return new ProxyModePolicyImpl(_value);
    }

    public void destroy() {
    }

    public String toString() {
        return "ProxyModePolicy{" + _value + '}';
    }
}
