package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptor;

import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.PolicyListHolder;

/**
 * A policy creator that also reconciles the client's policies with an IOR and checks IORs.
 */
public interface PolicyInterceptor extends PolicyCreationInterceptor {
    /**
     * May replace policies.value. Throws InvalidPolicies when the policies cannot be reconciled
     * with the IOR.
     */
    public void reconcile_effective_policies(IORValue ior, PolicyListHolder policies) throws InvalidPolicies;

    /**
     * False when the IOR is unacceptable.
     */
    public boolean validate_ior(IORValue ior);
}
