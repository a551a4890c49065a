/*
 * Holds one LifespanPolicyValue, set at construction and never changed, and hands PolicyImpl its
 * repository ids and policy type.
 */
package com.mivotro.vbroker.poa;

import org.omg.PortableServer.LifespanPolicy;
import org.omg.PortableServer.LifespanPolicyValue;

/**
 * The POA's LifespanPolicy, policy type 17.
 */
public class LifespanPolicyImpl extends PolicyImpl implements LifespanPolicy {

    private final LifespanPolicyValue _value;

    public LifespanPolicyImpl(LifespanPolicyValue value) {
        // This policy's own interface is listed first, then CORBA::Policy.
        super(new String[] { "IDL:omg.org/PortableServer/LifespanPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" }, 17);
        _value = value;
    }

    public LifespanPolicyValue value() {
        return _value;
    }
}
