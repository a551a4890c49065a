/*
 * Holds one IdAssignmentPolicyValue, set at construction and never changed, and hands PolicyImpl
 * its repository ids and policy type.
 */
package com.mivotro.vbroker.poa;

import org.omg.PortableServer.IdAssignmentPolicy;
import org.omg.PortableServer.IdAssignmentPolicyValue;

/**
 * The POA's IdAssignmentPolicy, policy type 19.
 */
public class IdAssignmentPolicyImpl extends PolicyImpl implements IdAssignmentPolicy {

    private final IdAssignmentPolicyValue _value;

    public IdAssignmentPolicyImpl(IdAssignmentPolicyValue value) {
        // This policy's own interface is listed first, then CORBA::Policy.
        super(new String[] { "IDL:omg.org/PortableServer/IdAssignmentPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" }, 19);
        _value = value;
    }

    public IdAssignmentPolicyValue value() {
        return _value;
    }
}
