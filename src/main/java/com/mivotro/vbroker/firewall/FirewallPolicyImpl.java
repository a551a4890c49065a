package com.mivotro.vbroker.firewall;

import org.omg.CORBA.LocalObject;
import org.omg.CORBA.Policy;

/**
 * The FirewallPolicy (policy type 36) of a POA: 0 makes the POA export its firewall paths in its
 * IORs (FirewallLifeCycleInterceptor).
 */
public class FirewallPolicyImpl extends LocalObject implements org.omg.Firewall.FirewallPolicy {

    private final short _value;

    public FirewallPolicyImpl(short value) {
        _value = value;
    }

    public short value() {
        return _value;
    }

    public int policy_type() {
        return 36;
    }

    public Policy copy() {
        // The value is a final short, so a copy needs only that value, and destroy has nothing to
        // release.
        return new FirewallPolicyImpl(_value);
    }

    public void destroy() {
    }

    public String toString() {
        return "FirewallPolicy{" + _value + '}';
    }
}
