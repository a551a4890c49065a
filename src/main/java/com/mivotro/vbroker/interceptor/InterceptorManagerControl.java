package com.mivotro.vbroker.interceptor;

/**
 * Hands out the interceptor managers by name ("ServiceResolver", "Bind", "POALifeCycle", ...).
 */
public interface InterceptorManagerControl {
    /**
     * Callers cast the result to the manager interface of the name they asked for.
     */
    public InterceptorManager get_manager(String manager_type);
}
