/*
 * Declares the server interception points of a POA's requests.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;

import org.omg.CORBA.Environment;
import com.mivotro.vbroker.IOP.ServiceContext;

/**
 * A server side request interceptor of a POA.
 */
public interface ServerRequestInterceptor {
    /**
     * preinvoke sees the request's contexts and payload, and it is the only point that may throw
     * ForwardRequestException.
     */
    public void preinvoke(org.omg.CORBA.Object target, String operation, ServiceContext[] service_contexts,
                          InputStream payload, Closure closure) throws ForwardRequestException;

    /**
     * The reply contexts come in a holder, so the interceptor can set a new list through its
     * value.
     */
    public void postinvoke_premarshal(org.omg.CORBA.Object target, ServiceContextListHolder service_contexts,
                                      Environment env, Closure closure);

    public void postinvoke_postmarshal(org.omg.CORBA.Object target, OutputStream payload, Closure closure);

    /**
     * Gets the Environment carrying the exception instead of a payload.
     */
    public void exception_occurred(org.omg.CORBA.Object target, Environment env, Closure closure);
}
