package com.mivotro.vbroker.interceptor;

/**
 * The ORB's side of the bind manager: the chain of all registered bind interceptors.
 */
public interface BindInterceptorManagerExt extends BindInterceptorManager {
    /**
     * The single interceptor that stands for every registered one, called in registration order.
     */
    public BindInterceptor getChain();
}
