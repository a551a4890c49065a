/*
 * Loads the gatekeeper security service. It adds defaults from security.properties, watches the
 * accessControllers property, builds one AccessControlManager from the comma-separated controller
 * names together with its bind interceptor, and exposes the manager to service resolution under
 * the name AccessControlManager. Without a controller list, no manager or interceptor is created.
 */
package com.mivotro.vbroker.gatekeeper.security;

import com.mivotro.vbroker.interceptor.BindInterceptorManager;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.StringFunctions;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.ORB;

/**
*   This class is the startup entry for the gatekeeper security service.
*/

public class Init implements ServiceLoader {

    private String _acls;
    private AccessControlManager _manager;
    public static final String serviceName = "AccessControlManager";

    public void init(ORB corbaOrb) {

        final com.mivotro.vbroker.orb.ORB orb = ((com.mivotro.vbroker.orb.ORB) corbaOrb);
        final PropertyManager propMgr = orb.getPropertyManager();
        propMgr.addProperties(getClass(), "security.properties");
        propMgr.registerObserver(this,
                                 "vbroker.gatekeeper.security.accessControllers");
        // create runs after observer registration and does nothing unless _acls was already set
        // through setAccessControllers.
        create(orb);
        ((ServiceResolverInterceptorManager) orb.interceptorManager().get_manager("ServiceResolver")).add(serviceName,
                                new ServiceResolverInterceptor() {
            public org.omg.CORBA.Object resolve(String service) {
                if (service.equals(serviceName)) {
                    // This returns null when no controllers were configured, since _manager is
                    // then never built.
                    return _manager;
                }
                return null;
            }
        });
        if (orb._logger != null &&
            orb._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            orb._logger.info("", "Gatekeeper Security package is loaded.");
        }
    }

    public void setAccessControllers(String controllers) {
        // Null or empty input keeps the previous list.
        if (controllers == null || controllers.equals("")) return;
        _acls = controllers;
    }

    public String getAccessControllers() {
        return _acls;
    }

    private void create(com.mivotro.vbroker.orb.ORB orb) {
        if (_acls == null || _acls.equals("")) return;
        // Double-checked locking under this instance's monitor creates the manager and its Factory
        // interceptor at most once per Init instance.
        if (_manager == null) {
            synchronized (this) {
                if (_manager == null) {
                    String[] acls = StringFunctions.
                                    toStringArray(_acls, ",");
                    _manager = new AccessControlManager(orb, acls);

                    //Bind interceptor for access control
                    ((BindInterceptorManager) orb.interceptorManager()
                     .get_manager("Bind")).add(new Factory(orb, _manager));
                }
            }
        }
    }
    /**
     * Nothing is done at completion or shutdown; the manager and its interceptor stay registered.
     */
    public void init_complete(ORB orb) {
    }

    public void shutdown(ORB orb) {
    }
}
