/*
 * Sets up the load-balancing extension when the broker loads it: init adds the extension's
 * properties, builds the LoadBalanceManager, which installs its own POA life cycle interceptor,
 * and registers a service resolver that hands out that manager by name.
 */
package com.mivotro.vbroker.gatekeeper.ext;

import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

/**
 * Initialize all extension facilities.
 *
 */

public class Init
  implements ServiceLoader {

  public static final String serviceName = "LoadBalanceManager";

  private LoadBalanceManager _manager = null;

  public void init(org.omg.CORBA.ORB orb) {

    // The cast throws ClassCastException for any ORB that is not the vendor ORB class, whose
    // property and interceptor managers are needed below.
    ORB _orb = (ORB)orb;

    // installing load-balancing properties
    _orb.getPropertyManager().addProperties(getClass(), "extension.properties");

    // register destination distributor
    _manager = new LoadBalanceManager(_orb);

    // enable resolve_initial_reference("LoadBalanceManager")
    ((ServiceResolverInterceptorManager)
      _orb.interceptorManager().get_manager(
        "ServiceResolver")).add(serviceName,
          new ServiceResolverInterceptor() {
            public org.omg.CORBA.Object resolve(String id) {
              // Only the exact name serviceName resolves to the manager; every other id gets null.
              if (id.equals(serviceName))
                return _manager;
              else
                return null;
            }
          });

    // everything alright
    if (_orb._logger != null &&
        _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
      _orb._logger.info("Init.init()",
                        "Gatekeeper extension has been initialized.");

  }

  public void init_complete(org.omg.CORBA.ORB o) {}

  public void shutdown(org.omg.CORBA.ORB o) {}

}
