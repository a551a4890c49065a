/*
 * Service loader that makes the gatekeeper manager reachable through the ORB. When
 * vbroker.orb.enableServerManager is true, init registers an observer on vbroker.gatekeeper.name
 * and installs a resolver for the "GateKeeperManager" service name. The manager is built only on
 * the first resolve of that name: it is activated on the "p" POA under the root with an object id
 * of "GateKeeper-" plus the current name, and its reference is cached for later resolves. setName
 * keeps the previous name for null or empty input.
 */
package com.mivotro.vbroker.gatekeeper.manager;

import com.mivotro.vbroker.ServerManager.Container;
import com.mivotro.vbroker.ServerManager.ContainerHelper;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;
import com.mivotro.vbroker.properties.PropertyManager;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

public class Init implements ServiceLoader
{
    public static final String serviceName = "GateKeeperManager";

    /**
     * Null until the first successful create; read outside the lock in create.
     */
    volatile Container _manager;
    String _name = "";
    PropertyManager _pm;

    public Init() {}

    public void init(ORB orb) {
      com.mivotro.vbroker.orb.ORB _orb = (com.mivotro.vbroker.orb.ORB)orb;
      _pm = _orb.getPropertyManager();
      boolean enableServerManager = _pm.getBoolean(
        "vbroker.orb.enableServerManager", false);

      // With the property absent or false, no resolver is installed and nothing else is done.
      if(!enableServerManager) return;
      
      _pm.registerObserver(this, "vbroker.gatekeeper.name");

      // the manager is created lazily when the service is first resolved
      ((ServiceResolverInterceptorManager)_orb.interceptorManager().get_manager("ServiceResolver")).
        add(serviceName, new ServiceResolverInterceptor() {
          public org.omg.CORBA.Object resolve(String name) {
            // Captures _orb, so the manager is built for the ORB that ran init.
            if(name.equals(serviceName)) return create(_orb);
            else return null;
          }
        });

      if((_orb._logger != null) && _orb._logger.isLoggingAllowed(VBLogLevel.INFO))
        _orb._logger.info("Init.init()",
          "Gatekeeper Manager package has been initialized.");
    }

    public void shutdown(ORB orb) { }
    public void init_complete(ORB orb) { }

    public String getName() { return _name; }

    public void setName(String name) {
        if(name != null && !name.equals("")) { _name = name; }
    }

    private org.omg.CORBA.Object create(com.mivotro.vbroker.orb.ORB orb)
    {
        // Double-checked creation makes concurrent resolves build one manager; because _manager is
        // volatile, the unsynchronized first read sees a manager finished on another thread.
        if(_manager == null)
        {
            synchronized(this)
            {
                if(_manager == null)
                {
                    try
                    {
                        POA sPoa = getManagerPOA(orb);
                        GateKeeperManager m = new GateKeeperManager(orb);
                        // The id uses _name as it stands at first resolve, encoded as ISO-8859-1
                        // bytes.
                        sPoa.activate_object_with_id((("GateKeeper-" + _name)).getBytes("8859_1"), m);
                        _manager = ContainerHelper.narrow(sPoa.servant_to_reference(m));
                    }
                    catch(Exception ex)
                    {
                        // _manager stays null after a failure, so a later resolve tries again.
                        throw new INITIALIZE("Loading GateKeeper Manager failed: " + ex.toString());
                    }
                }
            }
        }

        return _manager;
    }

    private POA getManagerPOA(com.mivotro.vbroker.orb.ORB orb) throws Exception
    {
        // Looks up "p" under the VBRootPOA, asking for it to be activated if it does not exist
        // yet.
        return POAHelper.narrow(orb.resolve_initial_references("VBRootPOA")).find_POA("p", true);
    }
}
