package com.mivotro.vbroker.interceptor;

/**
 * Base type of the interceptor managers handed out by an InterceptorManagerControl.
 */
public interface InterceptorManager {
}
