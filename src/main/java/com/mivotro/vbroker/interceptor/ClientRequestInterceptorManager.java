package com.mivotro.vbroker.interceptor;

/**
 * Takes the client request interceptors of one binding.
 */
public interface ClientRequestInterceptorManager extends InterceptorManager {
    /**
     * Affects only the binding this manager was handed out for.
     */
    public void add(ClientRequestInterceptor interceptor);

    public void remove(ClientRequestInterceptor interceptor);
}
