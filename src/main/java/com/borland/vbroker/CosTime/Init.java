/*
 * Sets up the time service on an ORB. init registers client-side wrapper classes for the UTO and
 * TIO types. Only when vbroker.time.enableInProc is true (default false) does it also add two
 * service-resolver interceptors, one for "CosTimeService" and one for "CosTimerEventService". Both
 * resolvers share the _timeServer field, so whichever name is resolved first builds the TimeServer
 * that the other then reuses. shutdown stops that server and clears the field.
 */
package com.borland.vbroker.CosTime;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;

import org.omg.CosTime.TIOHelper;
import org.omg.CosTime.UTOHelper;

public class Init implements ServiceLoader {

    private ORB _orb;
    private TimeServer _timeServer;

    public void init(org.omg.CORBA.ORB orb) {

        _orb = (ORB) orb;

        // Register Client Side Wrappers for TimeService
        UTOHelper.addClientObjectWrapperClass(orb, UTOObjectWrapperImpl.class);
        TIOHelper.addClientObjectWrapperClass(orb, TIOObjectWrapperImpl.class);

        // Load Server-Side Wrapper for InProc scenario
        if (_orb.getPropertyManager().getBoolean("vbroker.time.enableInProc", false)) {
            ServiceResolverInterceptorManager interceptorMgr =
               (ServiceResolverInterceptorManager) _orb.interceptorManager().get_manager("ServiceResolver");

            // Each interceptor answers only its own service name and returns null for any other
            // name it is asked about.
            interceptorMgr.add("CosTimeService", new ServiceResolverInterceptor() {
                public org.omg.CORBA.Object resolve(String service) {
                    if (service.equals("CosTimeService")) {
                        // The outer test skips the lock once the server exists, and the inner test
                        // stops two racing first calls from building two servers.
                        if (_timeServer == null)
                            synchronized(this) {
                                if (_timeServer == null) {
                                    _timeServer = new TimeServer(_orb, true);
                                }
                            } // make sure that we register this service only once
                        return _timeServer.getTimeService();
                    }
                    return null;
                }});

            interceptorMgr.add("CosTimerEventService", new ServiceResolverInterceptor() {
                public org.omg.CORBA.Object resolve(String service) {
                    if (service.equals("CosTimerEventService")) {
                        if (_timeServer == null)
                            synchronized(this) {
                                if (_timeServer == null) {
                                    _timeServer = new TimeServer(_orb, true);
                                }
                            } // make sure that we register this service only once
                        return _timeServer.getTimerEventService();
                    }
                    return null;
                }});
        }
    }

    public void init_complete(org.omg.CORBA.ORB orb) {
        // do nothing
    }

    public void shutdown(org.omg.CORBA.ORB orb) {
        if (_timeServer != null) {
            _timeServer.shutdown(false);
            // Because the field is cleared, a later resolve builds a new TimeServer instead of
            // handing out services from the stopped one.
            _timeServer = null;
        }
    }
}
