/*
 * Declares the client interception points of a binding's requests.
 */
package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.CORBA.portable.InputStream;
import com.mivotro.vbroker.CORBA.portable.OutputStream;
import com.mivotro.vbroker.IOP.ServiceContextListHolder;

import org.omg.CORBA.Environment;
import com.mivotro.vbroker.IOP.ServiceContext;

/**
 * A client side request interceptor of a binding.
 */
public interface ClientRequestInterceptor {
    /**
     * The contexts come in a holder, so an interceptor can set a new list through its value.
     */
    public void preinvoke_premarshal(org.omg.CORBA.Object target, String operation,
                                     ServiceContextListHolder service_contexts, Closure closure);

    /**
     * Gets the request's output stream after marshalling.
     */
    public void preinvoke_postmarshal(org.omg.CORBA.Object target, OutputStream payload, Closure closure);

    public void postinvoke(org.omg.CORBA.Object target, ServiceContext[] service_contexts,
                           InputStream payload, Environment env, Closure closure);

    /**
     * Gets the Environment carrying the exception instead of a payload.
     */
    public void exception_occurred(org.omg.CORBA.Object target, Environment env, Closure closure);
}
