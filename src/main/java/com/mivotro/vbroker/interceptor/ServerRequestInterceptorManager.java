package com.mivotro.vbroker.interceptor;

/**
 * Takes the server request interceptors of one POA.
 */
public interface ServerRequestInterceptorManager extends InterceptorManager {
    /**
     * Only add is offered; there is no remove.
     */
    public void add(ServerRequestInterceptor interceptor);
}
