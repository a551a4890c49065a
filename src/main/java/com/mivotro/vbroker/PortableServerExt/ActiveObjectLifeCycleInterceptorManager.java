package com.mivotro.vbroker.PortableServerExt;

import com.mivotro.vbroker.interceptor.InterceptorManager;

/**
 * Takes the active object life cycle interceptors of a POA.
 */
public interface ActiveObjectLifeCycleInterceptorManager extends InterceptorManager {
    /**
     * Adds an interceptor for the one POA whose control this manager came from.
     */
    public void add(ActiveObjectLifeCycleInterceptor interceptor);
}
