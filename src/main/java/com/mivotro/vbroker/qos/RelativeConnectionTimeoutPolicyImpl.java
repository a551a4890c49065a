/*
 * Holds a long fixed at construction as a Policy of type 1447645956; relative_expiry() returns it
 * unchanged, with no unit conversion.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * The RelativeConnectionTimeoutPolicy (policy type 1447645956) with its value.
 */
public class RelativeConnectionTimeoutPolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.RelativeConnectionTimeoutPolicy {

    private final long _value;

    public RelativeConnectionTimeoutPolicyImpl(long value) {
        // The repository id comes from the generated helper only.
        super(new String[] { com.mivotro.vbroker.QoSExt.RelativeConnectionTimeoutPolicyHelper.id() }, 1447645956);
        _value = value;
    }

    public long relative_expiry() {
        return _value;
    }
}
