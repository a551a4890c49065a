package com.mivotro.vbroker.qos;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The RelativeRequestTimeoutPolicy (policy type 31) with its value.
 */
public class RelativeRequestTimeoutPolicyImpl extends LocalObject implements org.omg.Messaging.RelativeRequestTimeoutPolicy {

    private final long _value;

    public RelativeRequestTimeoutPolicyImpl(long value) {
        _value = value;
    }

    public long relative_expiry() {
        return _value;
    }

    public int policy_type() {
        return 31;
    }

    public Policy copy() {
        return new RelativeRequestTimeoutPolicyImpl(_value);
    }

    public void destroy() {
    }

    public String toString() {
        return "RelativeRequestTimeoutPolicy{" + _value + '}';
    }
}
