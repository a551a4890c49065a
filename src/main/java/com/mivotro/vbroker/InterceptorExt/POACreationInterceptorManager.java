package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.InterceptorManager;

/**
 * Keeps the POA creation interceptors and, as an interceptor itself, calls them all before a POA
 * is created.
 */
public interface POACreationInterceptorManager extends InterceptorManager, POACreationInterceptor {
    /**
     * Added interceptors run when this manager's own pre_create is called.
     */
    public void add(POACreationInterceptor interceptor);
}
