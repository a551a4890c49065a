/*
 * Answers PolicyCurrent calls by handing both the get and the set of overrides to a
 * PolicyContainer held in the ORB's thread-local object. Each call therefore works on the
 * overrides stored for the current thread.
 */
package com.mivotro.vbroker.qos;

import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.PseudoObject;

import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyCurrent;
import org.omg.CORBA.SetOverrideType;

/**
 * The PolicyCurrent: the policy overrides of the calling thread, kept in the thread's context of
 * the ORB where the client side reads them.
 */
final public class CurrentImpl extends PseudoObject implements PolicyCurrent {

    private final ORB _orb;

    public CurrentImpl(ORB orb) {
        _orb = orb;
    }

    private PolicyContainer container() {
        // The container is made on a thread's first call and kept in qosContext, and the cast
        // below expects that field to hold only a PolicyContainer.
        com.mivotro.vbroker.orb.ThreadLocal tl = _orb.getThreadLocalObject();
        if (tl.qosContext == null)
            tl.qosContext = new PolicyContainer();
        return (PolicyContainer) tl.qosContext;
    }

    public Policy[] get_policy_overrides(int ts[]) {
        return container().get_policy_overrides(ts);
    }

    public void set_policy_overrides(Policy[] policies, SetOverrideType type) throws InvalidPolicies {
        container().set_policy_overrides(policies, type);
    }

    public String[] _ids() {
        return new String[] { "IDL:omg.org/CORBA/PolicyCurrent:1.0", "IDL:omg.org/CORBA/PolicyManager:1.0",
                              "IDL:omg.org/CORBA/Current:1.0" };
    }
}
