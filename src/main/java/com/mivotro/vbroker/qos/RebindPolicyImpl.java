/*
 * Implements the Messaging RebindPolicy, type 23, holding the short that rebind_mode() returns.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * The RebindPolicy (policy type 23) with its value.
 */
public class RebindPolicyImpl extends PolicyImpl implements org.omg.Messaging.RebindPolicy {

    private final short _value;

    public RebindPolicyImpl(short value) {
        // The repository id comes from the Messaging helper.
        super(new String[] { org.omg.Messaging.RebindPolicyHelper.id() }, 23);
        _value = value;
    }

    public short rebind_mode() {
        return _value;
    }
}
