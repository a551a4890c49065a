package com.mivotro.vbroker.interceptor;

/**
 * Answers resolve_initial_references for the names it was registered under.
 */
public interface ServiceResolverInterceptor {
    public org.omg.CORBA.Object resolve(String name);
}
