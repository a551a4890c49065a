/*
 * Keeps policies in an int map keyed by policy type, one per type, and implements override get and
 * set for callers. It has no locking of its own; ManagerImpl and PolicyHelper call it from
 * synchronized methods.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.util.UnGuardedIntMap;

import java.util.Enumeration;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;

final public class PolicyContainer {

    private final UnGuardedIntMap _elements;

    /**
     * A scratch map for duplicate detection. It is cleared and refilled on each
     * set_policy_overrides call, so concurrent calls need outside locking.
     */
    private final UnGuardedIntMap _checkPolicyTypes;

    public PolicyContainer() {
        _elements = new UnGuardedIntMap(31);
        _checkPolicyTypes = new UnGuardedIntMap(10);
    }

    public Policy get_policy(int type) {
        return (Policy) _elements.get(type);
    }

    /**
     * A null array throws BAD_PARAM, and an empty array returns every stored policy.
     */
    Policy[] get_policy_overrides(int ts[]) {
        if (ts == null) {
            throw new BAD_PARAM("Null array value!");
        }
        final int len = ts.length;
        if (len == 0) {
            return get_all_policy_overrides();
        }
        // The first pass counts the matches so the result array has the exact size; types with no
        // stored policy are skipped.
        int overrideCount = 0;
        for (int i = 0; i < len; i++) {
            if (_elements.get(ts[i]) != null) {
                overrideCount++;
            }
        }
        final Policy[] values = new Policy[overrideCount];
        for (int i = 0; i < len; i++) {
            Object obj = _elements.get(ts[i]);
            if (obj != null) {
                // The array is filled from the end, so the order is reversed: ts = {A, B} with
                // both stored gives {B, A}. A type repeated in ts appears once for each time it is
                // listed.
                values[--overrideCount] = (Policy) obj;
            }
        }
        return values;
    }

    public Policy[] get_all_policy_overrides() {
        final Policy[] values = new Policy[_elements.size()];
        _elements.copyInto(values);
        return values;
    }

    public void set_policy_overrides(Policy[] policies,
                                     SetOverrideType type) {
        if (policies == null) {
            throw new BAD_PARAM("Null Policy!");
        }
        // Every type is checked before anything is changed, so a duplicate leaves _elements
        // untouched.
        _checkPolicyTypes.clear();
        for (int i = 0; i < policies.length; i++) {
            if (_checkPolicyTypes.put(policies[i].policy_type(),
                    policies[i]) != null) {
                throw new BAD_PARAM("Duplicated Policy Type", 1330446366,
                        CompletionStatus.COMPLETED_NO);
            }
        }
        // Under SET_OVERRIDE the old set is dropped first; otherwise same-type entries are
        // replaced and the rest are kept.
        if (type == SetOverrideType.SET_OVERRIDE) {
            clear();
        }

        for (Policy policy : policies) {
            addPolicy(policy);
        }
    }

    public void addPolicy(Policy p) {
        if (p == null) {
            throw new BAD_PARAM("Null Policy!");
        }
        // put replaces any policy already stored for this type.
        _elements.put(p.policy_type(), p);
    }

    void clear() {
        _elements.clear();
    }

    public int size() {
        return _elements.size();
    }

    Enumeration elements() {
        return _elements.elements();
    }

    public String toString() {
        return "class PolicyContainer{policies=" + _elements + '}';
    }
}
