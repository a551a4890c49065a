/*
 * Wraps a boolean in a Policy of type 1447645957, and value() returns it unchanged.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * The DeferBindPolicy (policy type 1447645957) with its value.
 */
public class DeferBindPolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.DeferBindPolicy {

    private final boolean _value;

    public DeferBindPolicyImpl(boolean value) {
        // Only the helper's repository id is passed, without the base Policy id.
        super(new String[] { com.mivotro.vbroker.QoSExt.DeferBindPolicyHelper.id() }, 1447645957);
        _value = value;
    }

    public boolean value() {
        return _value;
    }
}
