/*
 * Keeps a ServantRetentionPolicyValue set once by the constructor, and value() returns it
 * unchanged.
 */
package com.mivotro.vbroker.poa;

import org.omg.PortableServer.ServantRetentionPolicy;
import org.omg.PortableServer.ServantRetentionPolicyValue;

/**
 * The POA's ServantRetentionPolicy, policy type 21.
 */
public class ServantRetentionPolicyImpl extends PolicyImpl implements ServantRetentionPolicy {

    private final ServantRetentionPolicyValue _value;

    public ServantRetentionPolicyImpl(ServantRetentionPolicyValue value) {
        // PolicyImpl receives this interface's repository id, then the base Policy id, and type
        // code 21.
        super(new String[] { "IDL:omg.org/PortableServer/ServantRetentionPolicy:1.0", "IDL:omg.org/CORBA/Policy:1.0" }, 21);
        _value = value;
    }

    public ServantRetentionPolicyValue value() {
        return _value;
    }
}
