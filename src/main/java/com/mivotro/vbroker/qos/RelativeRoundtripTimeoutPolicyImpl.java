package com.mivotro.vbroker.qos;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The RelativeRoundtripTimeoutPolicy (policy type 32) with its value.
 */
public class RelativeRoundtripTimeoutPolicyImpl extends LocalObject implements org.omg.Messaging.RelativeRoundtripTimeoutPolicy {

    private final long _value;

    public RelativeRoundtripTimeoutPolicyImpl(long value) {
        _value = value;
    }

    public long relative_expiry() {
        return _value;
    }

    public int policy_type() {
        return 32;
    }

    public Policy copy() {
        return new RelativeRoundtripTimeoutPolicyImpl(_value);
    }

    public void destroy() {
    }

    public String toString() {
        return "RelativeRoundtripTimeoutPolicy{" + _value + '}';
    }
}
