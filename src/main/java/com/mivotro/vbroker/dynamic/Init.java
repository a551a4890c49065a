package com.mivotro.vbroker.dynamic;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.INITIALIZE;
import org.omg.DynamicAny.DynAnyFactory;

/**
 * Init is the registered service within the ORB responsible for
 * registering a resolver for the DynAnyFactory with the ORB.
 * DynAnyFactory is used to create DynAny's.
 *
 * @see org.omg.DynamicAny.DynAnyFactory
 */
public class Init implements ServiceLoader {
    private DynAnyFactory _factory;             // DynAnyFactory pointer
    private ORB _orb;                           // ORB pointer

    /**
     * Registers the "DynAnyFactory" service resolver with the ORB.
     *
     * @param orb <code>org.omg.CORBA.ORB</code> a value.
     * @exception INITIALIZE if an errors occurs.
     */
    public void init(org.omg.CORBA.ORB orb) {
        try {
            // The cast requires the vbroker ORB. A ClassCastException is caught below and reported
            // as INITIALIZE.
            _orb = (ORB) orb;
            ServiceResolverInterceptorManager serviceMgr =
                    (ServiceResolverInterceptorManager) _orb.interceptorManager().get_manager("ServiceResolver");
            // The resolver answers only the name "DynAnyFactory". It returns null for every other
            // name.
            serviceMgr.add("DynAnyFactory", new ServiceResolverInterceptor() {
                private DynAnyFactoryImpl _factory;

                public org.omg.CORBA.Object resolve(String obj_name) {
                    if (obj_name.equals("DynAnyFactory")) {
                        // Create the factory lazily on first lookup
                        if (_factory == null) {
                            synchronized (this) {
                                if (_factory == null)
                                    _factory = new DynAnyFactoryImpl(Init.this._orb);
                            }
                        }
                        // Every later lookup returns the same factory instance.
                        return _factory;
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            // The log entry is written only when a logger exists and allows ERR. The failure is
            // always rethrown as INITIALIZE, so ORB initialization fails.
            if ((_orb._logger != null) && _orb._logger.isLoggingAllowed(VBLogLevel.ERR))
                _orb._logger.err(null, "DynAnyFactory:init", null, e);
            throw new INITIALIZE(e.toString());
        }
    }

    /**
     * Called when ORB initialization is complete; nothing to do here.
     *
     * @param orb <code>org.omg.CORBA.ORB</code> a value.
     */
    public void init_complete(org.omg.CORBA.ORB orb) {
    }

    /**
     * Called on ORB shutdown; nothing to do here.
     *
     * @param orb <code>org.omg.CORBA.ORB</code> a value.
     */
    public void shutdown(org.omg.CORBA.ORB orb) {
    }

}
