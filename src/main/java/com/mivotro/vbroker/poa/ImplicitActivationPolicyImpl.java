/*
 * Holds one ImplicitActivationPolicyValue, set at construction and never changed, and passes
 * PolicyImpl its repository ids and policy type.
 */
package com.mivotro.vbroker.poa;

import org.omg.PortableServer.ImplicitActivationPolicy;
import org.omg.PortableServer.ImplicitActivationPolicyValue;

/**
 * The POA's ImplicitActivationPolicy, policy type 20.
 */
public class ImplicitActivationPolicyImpl extends PolicyImpl implements ImplicitActivationPolicy {

    private final ImplicitActivationPolicyValue _value;

    public ImplicitActivationPolicyImpl(ImplicitActivationPolicyValue value) {
        // The list names this policy's interface first and CORBA::Policy second.
        super(new String[] { "IDL:omg.org/PortableServer/ImplicitActivationPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" }, 20);
        _value = value;
    }

    public ImplicitActivationPolicyValue value() {
        return _value;
    }
}
