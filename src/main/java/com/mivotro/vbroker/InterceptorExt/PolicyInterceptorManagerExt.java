package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.interceptor.PolicyCreationInterceptorManager;

import org.omg.CORBA.InvalidPolicies;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyListHolder;

/**
 * The ORB's side of the policy manager: the ORB-wide default policies and the reconciliation of
 * policies with an IOR.
 */
public interface PolicyInterceptorManagerExt extends PolicyCreationInterceptorManager {
    /**
     * Default policies apply ORB-wide. addDefaultPolicy adds one policy; addDefaultPolicies adds
     * several.
     */
    public void addDefaultPolicies(Policy[] policies);

    public void addDefaultPolicy(Policy policy);

    public Policy[] getDefaultPolicies();

    public void do_reconciliation(IORValue ior, PolicyListHolder policies) throws InvalidPolicies;

    /**
     * policy_types lists the policy types the IOR is checked for.
     */
    public boolean do_ior_validation(IORValue ior, int[] policy_types);
}
