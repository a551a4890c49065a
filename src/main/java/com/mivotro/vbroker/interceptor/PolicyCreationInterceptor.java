package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;

/**
 * Creates the policies of the types it supports for ORB.create_policy.
 */
public interface PolicyCreationInterceptor {
    public int[] supported_policy_types();

    /**
     * PolicyError reports a type or value it cannot make a policy from.
     */
    public Policy create_policy(int type, Any value) throws PolicyError;
}
