/*
 * Finds the effective client policy of a type for one object. It checks the object's own overrides
 * first, then the calling thread's QoS context, then the ORB policy manager, then the ORB
 * defaults. If none of these has the type, it throws INV_POLICY. The per-object container is
 * created lazily when overrides are first set or read.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.SimpleStringBuffer;

import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.Policy;
import org.omg.CORBA.SetOverrideType;

final public class PolicyHelper {

    final private ORB _orb;

    private ManagerImpl _orbPolicyManager = null;

    private PolicyContainer _defaultPolicies = null;

    /**
     * Becomes true when a rebind policy is found among the object's overrides; no shown code sets
     * it back to false.
     */
    private boolean _objectRebind;

    private PolicyContainer _objectPolicies;

    /**
     * Creates the container on first use; get_client_policy tests the field directly so that
     * reading alone does not create it.
     */
    private PolicyContainer objectPolicies() {
        if (_objectPolicies == null) {
            _objectPolicies = new PolicyContainer();
        }
        return _objectPolicies;
    }

    public PolicyHelper(ORB orb) {
        super();

        _orb = orb;

        _defaultPolicies = _orb.getDefaultPolicies();
        // Construction fails with INTERNAL when the ORB has no policy manager, so later lookups
        // can call it without a null check.
        _orbPolicyManager = (ManagerImpl) _orb.getORBPolicyManager();
        if (_orbPolicyManager == null)
            throw new INTERNAL("ORBPolicyManager package missing!");
    }

    public synchronized Policy get_policy(int policyType) {
        return get_client_policy(policyType);
    }

    public synchronized void set_policy_overrides(Policy[] policies,
                                                  SetOverrideType type) {
        objectPolicies().set_policy_overrides(policies, type);
    }

    public synchronized Policy[] get_policy_overrides(int ts[]) {
        return objectPolicies().get_policy_overrides(ts);
    }

    public boolean ObjectRebind() {
        return _objectRebind;
    }

    public synchronized Policy get_client_policy(int policyType) {

        Policy p = null;
        if (_objectPolicies != null)
            p = objectPolicies().get_policy(policyType);

        // 23 is the rebind policy type
        if (p != null && p.policy_type() == 23)
            _objectRebind = true;

        if (p == null) {

            // qosContext belongs to the current thread, so two threads can resolve different
            // policies for the same object.
            PolicyContainer pc = (PolicyContainer) _orb.getThreadLocalObject().qosContext;
            if (pc != null) {
                p = pc.get_policy(policyType);
            }
            if (p == null) {
                p = _orbPolicyManager.get_policy(policyType);
                if (p == null) {
                    p = _defaultPolicies.get_policy(policyType);
                    if (p == null) {
                        // Reached only when none of the four sources holds the type.
                        throw new INV_POLICY("Could not get policy of type "
                                + policyType);
                    }
                }
            }
        }
        return p;
    }

    public String toString() {
        final SimpleStringBuffer ssb = new SimpleStringBuffer();

        ssb.append("class PolicyHelper{_orbPolicies=");
        ssb.append(_orbPolicyManager.toString());

        ssb.append(", threadPolicies=");

        // The thread policies shown come from the thread calling toString.
        PolicyContainer pc = (PolicyContainer) _orb.getThreadLocalObject().qosContext;
        ssb.append(pc != null ? pc.toString() : "{}");

        ssb.append(", objectPolicies=");
        ssb.append(_objectPolicies != null ? _objectPolicies.toString() : "{}");

        ssb.append(", defaultPolicies=");
        ssb.append(_defaultPolicies.toString());

        ssb.append('}');
        return ssb.toString();
    }
}
