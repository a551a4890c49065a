/*
 * Acts as a service loader: when the ORB calls init, it merges the package's servlet.properties
 * into the ORB's property manager and registers a factory under the name SERVLET that builds a
 * ServletListener from the given connection manager and address. The other two lifecycle callbacks
 * do nothing.
 */
package com.mivotro.vbroker.HIOP.servlets;

import com.mivotro.vbroker.ProtocolEngine.Listener;
import com.mivotro.vbroker.ProtocolEngine.ListenerFactory;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

/**
 *  Initializes SERVLET package (loads its properties and registers the listener factory)
 */
public class Init implements ServiceLoader {

  public Init() {
  }

  public void init(org.omg.CORBA.ORB o) {
    // The cast expects this product's ORB implementation, and any other ORB raises
    // ClassCastException here.
    final com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB)o;
    PropertyManager pm = orb.getPropertyManager();
    pm.addProperties(getClass(), "servlet.properties");

    orb.protocolManager().addListener(
      "SERVLET",
      new ListenerFactory() {
        public Listener create(ServerConnectionManager scm, String addr, String excludedInterfacesRegEx)  {
          return new ServletListener(orb, scm, addr);
        }
      }
    );
    if (orb._logger != null &&
        orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
      orb._logger.debug(
        "SERVLET package has been initialized");
    }
  }

  public void init_complete(org.omg.CORBA.ORB o) {
  }

  public void shutdown(org.omg.CORBA.ORB o) {
  }
}
