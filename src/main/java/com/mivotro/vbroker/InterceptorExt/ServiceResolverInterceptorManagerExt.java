package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;

/**
 * The ORB's side of the service resolver manager: resolve_initial_references and
 * list_initial_services go through it.
 */
public interface ServiceResolverInterceptorManagerExt extends ServiceResolverInterceptorManager {
    /**
     * resolve backs resolve_initial_references. list backs list_initial_services.
     */
    public org.omg.CORBA.Object resolve(String name);

    public String[] list();
}
