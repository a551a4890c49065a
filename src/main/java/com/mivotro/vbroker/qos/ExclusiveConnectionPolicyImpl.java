/*
 * Holds a boolean fixed at construction as a Policy of type 1447645984 and returns it from
 * value().
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * The ExclusiveConnectionPolicy (policy type 1447645984) with its value.
 */
public class ExclusiveConnectionPolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.ExclusiveConnectionPolicy {

    private final boolean _value;

    public ExclusiveConnectionPolicyImpl(boolean value) {
        // The single repository id comes from the generated helper.
        super(new String[] { com.mivotro.vbroker.QoSExt.ExclusiveConnectionPolicyHelper.id() }, 1447645984);
        _value = value;
    }

    public boolean value() {
        return _value;
    }
}
