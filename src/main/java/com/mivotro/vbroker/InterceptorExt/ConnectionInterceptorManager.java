/*
 * Adds registration of connection interceptors to the general interceptor manager contract.
 */
package com.mivotro.vbroker.InterceptorExt;

import com.mivotro.vbroker.interceptor.InterceptorManager;

/**
 * Keeps the connection interceptors.
 */
public interface ConnectionInterceptorManager extends InterceptorManager {
    public void add(ConnectionInterceptor interceptor);
}
