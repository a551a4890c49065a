/*
 * Casts with instanceof, with no remote call: a null reference narrows to null, and an object of
 * any other type raises BAD_PARAM.
 */
package com.mivotro.vbroker.interceptor;

/**
 * Narrows the object that resolve_initial_references("VisiBrokerInterceptorControl") returns.
 */
public final class InterceptorManagerControlHelper {
    public static InterceptorManagerControl narrow(org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof InterceptorManagerControl)
            return (InterceptorManagerControl) obj;
        throw new org.omg.CORBA.BAD_PARAM("Failed to narrow type");
    }
}
