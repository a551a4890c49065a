/*
 * Declares PolicyManager's two operations: read overrides for the given policy types, and set
 * overrides, which may fail with InvalidPolicies.
 */
package org.omg.CORBA;

public interface PolicyManagerOperations {
    Policy[] get_policy_overrides(int[] ts);

    void set_policy_overrides(Policy[] policies, SetOverrideType set_add) throws InvalidPolicies;
}
