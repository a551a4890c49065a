package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptor;
import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;

/**
 * The ORB's side of the POA life cycle manager: the chain of all registered interceptors.
 */
public interface POALifeCycleInterceptorManagerExt extends POALifeCycleInterceptorManager {
    /**
     * Returns one interceptor that passes each life cycle event on to every registered
     * interceptor.
     */
    public POALifeCycleInterceptor getChain();
}
