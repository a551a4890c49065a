package com.mivotro.vbroker.qos;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The RebindForwardPolicy (policy type 1447645972) with its value.
 */
public class RebindForwardPolicyImpl extends LocalObject implements com.mivotro.vbroker.QoSExt.RebindForwardPolicy {

    private final short _value;

    public RebindForwardPolicyImpl(short value) {
        _value = value;
    }

    public short forward_count() {
        return _value;
    }

    public int policy_type() {
        return 1447645972;
    }

    public Policy copy() {
        return new RebindForwardPolicyImpl(_value);
    }

    public void destroy() {
    }

    public String toString() {
        return "RebindForwardPolicy{" + _value + '}';
    }
}
