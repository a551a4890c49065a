/*
 * Makes the name TransactionCurrent resolve to this ORB's CurrentImpl: init registers a resolver
 * under that name, and resolve returns the current object.
 */
package com.borland.vbroker.CosTransactions.implicit;

import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;

public class ServiceResolverInterceptorImpl implements ServiceResolverInterceptor {
    ORB _orb = null;

    public ServiceResolverInterceptorImpl(ORB orb) {
        _orb = orb;
    }

    public org.omg.CORBA.Object resolve(String serviceName) {
        // The requested name is not checked here; only the registration in init decides which
        // lookups arrive.
        return CurrentImpl.getCurrent(_orb);
    }

    public static void init(ORB orb)
    {
        ServiceResolverInterceptorManager mngr = (ServiceResolverInterceptorManager)
            orb.interceptorManager().get_manager("ServiceResolver");
        mngr.add("TransactionCurrent", new ServiceResolverInterceptorImpl(orb));
    }
}
