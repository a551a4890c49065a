/*
 * Installs the gatekeeper protocol engine into a running ORB when the service loader calls init.
 * Firewall-tagged IOR components are decoded into ComponentImpl objects, client binds pass through
 * a firewall BindInterceptor, and FirewallBidder joins the client-engine bidding under the name
 * gatekeeper. The init_complete and shutdown hooks do nothing.
 */
package com.mivotro.vbroker.gatekeeper.pe;

import com.mivotro.vbroker.IOP.ComponentValue;
import com.mivotro.vbroker.IOP.ComponentValueFactory;
import com.mivotro.vbroker.IOP.EntityRegistry;
import com.mivotro.vbroker.IOP.TaggedComponent;
import com.mivotro.vbroker.ProtocolEngine.EngineManager;
import com.mivotro.vbroker.firewall.BindInterceptor;
import com.mivotro.vbroker.firewall.ComponentImpl;
import com.mivotro.vbroker.interceptor.BindInterceptorManager;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.ORB;

public class Init implements ServiceLoader {
    public void init(org.omg.CORBA.ORB corbaOrb) {

        // The cast requires the ORB to be this broker's own implementation; any other ORB class
        // fails here with ClassCastException, and the factory below captures this reference.
        final com.mivotro.vbroker.orb.ORB orb = ((com.mivotro.vbroker.orb.ORB) corbaOrb);
        // Register firewall component factory (override the default factory)
        EntityRegistry registry = orb.getEntityRegistry();
        registry.registerComponentFactory(23,
                                          new ComponentValueFactory() {

                                          public ComponentValue create(TaggedComponent comp) {
                                              // Every tagged component with the firewall tag gets
                                              // its own ComponentImpl, built with the same ORB and
                                              // registry.
                                              return new ComponentImpl(orb, registry, comp);
                                          }
                                      });

        // Intercept client bind

        ((BindInterceptorManager) orb.interceptorManager().get_manager("Bind")).add
                (new BindInterceptor(orb));

        // add protocol engine bidder
        EngineManager protocolManager =
                orb.protocolManager();
        // FirewallBidder is given the same EngineManager it is registered with, which it hands to
        // its Bidder base.
        protocolManager.addCE("gatekeeper", new FirewallBidder(orb, protocolManager));

        // Print message in log
        if (orb._logger != null &&
            orb._logger.isLoggingAllowed(VBLogLevel.INFO)) {
            orb._logger.info("", "Gatekeeper PE package has been initialized.");
        }
    }


    public void init_complete(ORB orb) {
    }

    public void shutdown(ORB orb) {
    }
}
