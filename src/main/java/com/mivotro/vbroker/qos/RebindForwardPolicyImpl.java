/*
 * Holds a short, set once, as a Policy of type 1447645972, and forward_count() returns it.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * The RebindForwardPolicy (policy type 1447645972) with its value.
 */
public class RebindForwardPolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.RebindForwardPolicy {

    private final short _value;

    public RebindForwardPolicyImpl(short value) {
        // Passes only the helper's repository id, with no base Policy id.
        super(new String[] { com.mivotro.vbroker.QoSExt.RebindForwardPolicyHelper.id() }, 1447645972);
        _value = value;
    }

    public short forward_count() {
        return _value;
    }
}
