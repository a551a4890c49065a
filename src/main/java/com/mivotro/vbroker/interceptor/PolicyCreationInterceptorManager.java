package com.mivotro.vbroker.interceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.Policy;
import org.omg.CORBA.PolicyError;

/**
 * Maps each policy type to the interceptor that creates it.
 */
public interface PolicyCreationInterceptorManager extends InterceptorManager {
    /**
     * One interceptor can map several types, one per entry of supported_policy_types.
     */
    public void add(PolicyCreationInterceptor interceptor) throws InvalidPolicyInterceptorTypes;

    /**
     * Removes by policy type, not by interceptor.
     */
    public void remove(int type);

    public Policy create_policy(int type, Any value) throws PolicyError;
}
