package com.mivotro.vbroker.interceptor;

/**
 * Registers a ServiceResolverInterceptor under a service name.
 */
public interface ServiceResolverInterceptorManager extends InterceptorManager {
    /**
     * remove takes only the name, so an interceptor registered under several names needs one
     * remove per name.
     */
    public void add(String name, ServiceResolverInterceptor interceptor);

    public void remove(String name);
}
