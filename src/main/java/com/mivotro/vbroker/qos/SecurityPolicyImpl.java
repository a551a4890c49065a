package com.mivotro.vbroker.qos;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The SecurityPolicy (policy type 1447645970) with its value.
 */
public class SecurityPolicyImpl extends LocalObject implements com.mivotro.vbroker.QoSExt.SecurityPolicy {

    private final short _value;

    public SecurityPolicyImpl(short value) {
        _value = value;
    }

    public short security_level() {
        return _value;
    }

    public int policy_type() {
        return 1447645970;
    }

    public Policy copy() {
        return new SecurityPolicyImpl(_value);
    }

    public void destroy() {
    }

    public String toString() {
        return "SecurityPolicy{" + _value + '}';
    }
}
