package com.mivotro.vbroker.PortableServerExt;

import com.mivotro.vbroker.interceptor.InterceptorManager;

/**
 * Takes the IOR creation interceptors of a POA.
 */
public interface IORCreationInterceptorManager extends InterceptorManager {
    /**
     * Adds an interceptor for the one POA whose control this manager came from.
     */
    public void add(IORCreationInterceptor interceptor);
}
