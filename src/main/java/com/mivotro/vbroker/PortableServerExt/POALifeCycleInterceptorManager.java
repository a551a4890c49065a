package com.mivotro.vbroker.PortableServerExt;

import com.mivotro.vbroker.interceptor.InterceptorManager;

/**
 * Takes the POA life cycle interceptors.
 */
public interface POALifeCycleInterceptorManager extends InterceptorManager {
    /**
     * Unlike the per-POA managers, these interceptors are not tied to one POA.
     */
    public void add(POALifeCycleInterceptor interceptor);
}
