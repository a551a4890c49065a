/*
 * Implements the Messaging RelativeRequestTimeoutPolicy, type 31, whose relative_expiry() returns
 * the long set at construction.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * The RelativeRequestTimeoutPolicy (policy type 31) with its value.
 */
public class RelativeRequestTimeoutPolicyImpl extends PolicyImpl implements org.omg.Messaging.RelativeRequestTimeoutPolicy {

    /**
     * This is a TimeT, which the Messaging standard counts in 100-nanosecond units.
     */
    private final long _value;

    public RelativeRequestTimeoutPolicyImpl(long value) {
        super(new String[] { org.omg.Messaging.RelativeRequestTimeoutPolicyHelper.id() }, 31);
        _value = value;
    }

    public long relative_expiry() {
        return _value;
    }
}
