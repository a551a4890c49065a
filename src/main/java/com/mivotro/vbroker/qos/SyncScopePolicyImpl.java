/*
 * Implements the Messaging SyncScopePolicy, type 24, holding the short that synchronization()
 * returns.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * The SyncScopePolicy (policy type 24) with its value.
 */
public class SyncScopePolicyImpl extends PolicyImpl implements org.omg.Messaging.SyncScopePolicy {

    private final short _value;

    public SyncScopePolicyImpl(short value) {
        // Only the Messaging helper's id is listed.
        super(new String[] { org.omg.Messaging.SyncScopePolicyHelper.id() }, 24);
        _value = value;
    }

    public short synchronization() {
        return _value;
    }
}
