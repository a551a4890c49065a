/*
 * Stores the ORB-wide policy overrides. Every call is delegated to one PolicyContainer under the
 * manager's own lock, so reads and writes of the container's map never interleave.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.orb.PseudoObject;

import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyManager;
import org.omg.CORBA.SetOverrideType;

final public class ManagerImpl extends PseudoObject implements PolicyManager {
    /**
     * Starts empty and holds at most one policy per policy type.
     */
    private final PolicyContainer _overrides = new PolicyContainer();

    synchronized public Policy[] get_policy_overrides(int ts[]) {
        return _overrides.get_policy_overrides(ts);
    }

    /**
     * SET_OVERRIDE replaces every stored override; any other type merges by policy type. A
     * duplicate type in the input throws before anything changes.
     */
    synchronized public void set_policy_overrides(Policy[] policies, SetOverrideType type) throws InvalidPolicies {
        _overrides.set_policy_overrides(policies, type);
    }

    /**
     * Synchronized, like the other methods, so it cannot run while a set_policy_overrides call
     * is changing the map.
     */
    synchronized public Policy[] get_all_policy_overrides() {
        return _overrides.get_all_policy_overrides();
    }

    synchronized public Policy get_policy(int policyType) {
        return _overrides.get_policy(policyType);
    }
}
