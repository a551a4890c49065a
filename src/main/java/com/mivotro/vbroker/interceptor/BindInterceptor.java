package com.mivotro.vbroker.interceptor;

import com.mivotro.vbroker.IOP.IORValue;

import org.omg.CORBA.Environment;

/**
 * Called when a client binds to an object: bind may hand back another IOR to bind to,
 * bind_succeeded gets a control whose "ClientRequest" manager takes request interceptors for the
 * binding.
 */
public interface BindInterceptor {
    /**
     * A null return keeps the IOR passed in; the chain relies on this.
     */
    public IORValue bind(IORValue ior, org.omg.CORBA.Object target, boolean rebind, Closure closure);

    /**
     * As with bind, a non-null IOR replaces the one that failed.
     */
    public IORValue bind_failed(IORValue ior, org.omg.CORBA.Object target, Closure closure);

    /**
     * control is where this binding's client request interceptors are added.
     */
    public void bind_succeeded(IORValue ior, org.omg.CORBA.Object target, int profileIndex,
                               InterceptorManagerControl control, Closure closure);

    public void exception_occurred(IORValue ior, org.omg.CORBA.Object target, Environment env, Closure closure);
}
