package com.mivotro.vbroker.naming;

import com.mivotro.vbroker.PortableServerExt.POALifeCycleInterceptorManager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.properties.PropertyManager;

/**
 * Settings and hooks the naming loaders share.
 */
final class NamingRefactor
{
  /**
   * Holds static helpers only and is never instantiated.
   */
  private NamingRefactor() {}

  /**
   * The root context spec of the SVCnameroot setting, "factory" or "factory:context"; unset, any
   * running factory ("*").
   */
  static String getSVCnameroot(PropertyManager properties)
  {
    return properties.getString("SVCnameroot", "*");
  }

  /**
   * In master/slave or cluster mode (vbroker.naming.enableSlave=1), installs the interceptor that
   * adds the other servers' profiles to the naming references.
   */
  static void registerPOALifeCycleInterceptor(ORB orb, PropertyManager properties,
                                              InterceptorManagerControl imc)
  {
    // Any value other than exactly 1 leaves the interceptor out, so 0 and 2 both disable it.
    if (properties.getInt("vbroker.naming.enableSlave", 0) != 1)
      return;
    // The manager registered as "POALifeCycle" must be a POALifeCycleInterceptorManager, or the
    // cast throws ClassCastException.
    POALifeCycleInterceptorManager manager =
      (POALifeCycleInterceptorManager) imc.get_manager("POALifeCycle");
    manager.add(new NamingServiceLifeCycleInterceptor(orb));
  }
}
