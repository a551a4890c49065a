package com.mivotro.vbroker.qos;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The TunnelPolicy (policy type 1447645968) with its value.
 */
public class TunnelPolicyImpl extends LocalObject implements com.mivotro.vbroker.QoSExt.TunnelPolicy {

    private final short _value;

    public TunnelPolicyImpl(short value) {
        _value = value;
    }

    public short tunnel_mode() {
        return _value;
    }

    public int policy_type() {
        return 1447645968;
    }

    public Policy copy() {
        return new TunnelPolicyImpl(_value);
    }

    public void destroy() {
    }

    public String toString() {
        return "TunnelPolicy{" + _value + '}';
    }
}
