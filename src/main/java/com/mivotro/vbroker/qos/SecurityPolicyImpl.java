/*
 * Keeps a short as a Policy of type 1447645970; security_level() returns it as given, without
 * checking its range.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.poa.PolicyImpl;

/**
 * The SecurityPolicy (policy type 1447645970) with its value.
 */
public class SecurityPolicyImpl extends PolicyImpl implements com.mivotro.vbroker.QoSExt.SecurityPolicy {

    private final short _value;

    public SecurityPolicyImpl(short value) {
        // The single repository id is supplied by the helper.
        super(new String[] { com.mivotro.vbroker.QoSExt.SecurityPolicyHelper.id() }, 1447645970);
        _value = value;
    }

    public short security_level() {
        return _value;
    }
}
