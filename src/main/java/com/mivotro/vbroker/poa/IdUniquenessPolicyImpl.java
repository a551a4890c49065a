/*
 * Holds one IdUniquenessPolicyValue, set at construction and never changed, and hands PolicyImpl
 * its repository ids and policy type.
 */
package com.mivotro.vbroker.poa;

import org.omg.PortableServer.IdUniquenessPolicy;
import org.omg.PortableServer.IdUniquenessPolicyValue;

/**
 * The POA's IdUniquenessPolicy, policy type 18.
 */
public class IdUniquenessPolicyImpl extends PolicyImpl implements IdUniquenessPolicy {

    private final IdUniquenessPolicyValue _value;

    public IdUniquenessPolicyImpl(IdUniquenessPolicyValue value) {
        // This policy's own interface is listed first, then CORBA::Policy.
        super(new String[] { "IDL:omg.org/PortableServer/IdUniquenessPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" }, 18);
        _value = value;
    }

    public IdUniquenessPolicyValue value() {
        return _value;
    }
}
