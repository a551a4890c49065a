/*
 * Implements the Messaging RelativeRoundtripTimeoutPolicy, type 32, returning the long set at
 * construction from relative_expiry().
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * The RelativeRoundtripTimeoutPolicy (policy type 32) with its value.
 */
public class RelativeRoundtripTimeoutPolicyImpl extends PolicyImpl implements org.omg.Messaging.RelativeRoundtripTimeoutPolicy {

    /**
     * This is held as a TimeT, which the Messaging standard counts in 100-nanosecond units.
     */
    private final long _value;

    public RelativeRoundtripTimeoutPolicyImpl(long value) {
        super(new String[] { org.omg.Messaging.RelativeRoundtripTimeoutPolicyHelper.id() }, 32);
        _value = value;
    }

    public long relative_expiry() {
        return _value;
    }
}
