package com.mivotro.vbroker.qos;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The RelativeConnectionTimeoutPolicy (policy type 1447645956) with its value.
 */
public class RelativeConnectionTimeoutPolicyImpl extends LocalObject implements com.mivotro.vbroker.QoSExt.RelativeConnectionTimeoutPolicy {

    private final long _value;

    public RelativeConnectionTimeoutPolicyImpl(long value) {
        _value = value;
    }

    public long relative_expiry() {
        return _value;
    }

    public int policy_type() {
        return 1447645956;
    }

    public Policy copy() {
        return new RelativeConnectionTimeoutPolicyImpl(_value);
    }

    public void destroy() {
    }

    public String toString() {
        return "RelativeConnectionTimeoutPolicy{" + _value + '}';
    }
}
