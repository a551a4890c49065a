/*
 * Startup hook that, when the ORB loads this service, keeps the ORB and registers the POA
 * life-cycle interceptor through NamingRefactor, handing it the ORB's property manager and
 * interceptor manager. init_complete does nothing, and shutdown only drops the ORB reference.
 */
package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

public final class Initialize implements ServiceLoader {

  private ORB _orb;

  /**
   * Initialize Naming Service. Registers the POA life cycle interceptor
   * needed for initialization.
   */
  public void init(org.omg.CORBA.ORB orb) {
    // The cast throws ClassCastException unless the ORB passed in is this vendor's ORB subclass,
    // whose property and interceptor managers are used below.
    _orb = (ORB) orb;

    if (_orb._logger != null
        && _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
      _orb._logger.info(null,
          "com.mivotro.vbroker.naming.Initialize.init Entered.");

    PropertyManager properties = _orb.getPropertyManager();

    // register POA life cycle interceptor
    InterceptorManagerControl imc = _orb.interceptorManager();

    NamingRefactor.registerPOALifeCycleInterceptor(_orb, properties, imc);

    if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
      _orb._logger.info(null, "INS package has been initialized");
  }

  public void init_complete(org.omg.CORBA.ORB orb) {
  }

  public void shutdown(org.omg.CORBA.ORB orb) {
    _orb = null;
  }
}
