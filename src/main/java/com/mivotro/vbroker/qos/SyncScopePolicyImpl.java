package com.mivotro.vbroker.qos;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The SyncScopePolicy (policy type 24) with its value.
 */
public class SyncScopePolicyImpl extends LocalObject implements org.omg.Messaging.SyncScopePolicy {

    private final short _value;

    public SyncScopePolicyImpl(short value) {
        _value = value;
    }

    public short synchronization() {
        return _value;
    }

    public int policy_type() {
        return 24;
    }

    public Policy copy() {
        return new SyncScopePolicyImpl(_value);
    }

    public void destroy() {
    }

    public String toString() {
        return "SyncScopePolicy{" + _value + '}';
    }
}
