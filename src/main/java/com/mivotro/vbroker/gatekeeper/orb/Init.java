/*
 * A service loader that plugs the gatekeeper's connection handling into the ORB. init registers a
 * factory for "Pool" client connection managers and a factory for "gatekeeper" server engines
 * (type 5). Only when the connectionSize property is 0 does init also create an OAD support
 * Manager. init_complete then subscribes that Manager to connection events and makes it resolvable
 * through the service resolver. init must run before init_complete, because init_complete depends
 * on the Manager field that init sets; shutdown does nothing.
 */
package com.mivotro.vbroker.gatekeeper.orb;

import com.mivotro.vbroker.EventQueue.EventQueueManager;
import com.mivotro.vbroker.EventQueue.EventType;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManager;
import com.mivotro.vbroker.ProtocolEngine.ClientConnectionManagerFactory;
import com.mivotro.vbroker.ProtocolEngine.ServerEngine;
import com.mivotro.vbroker.ProtocolEngine.ServerEngineFactory;
import com.mivotro.vbroker.gatekeeper.support.oad.Manager;
import com.mivotro.vbroker.interceptor.InterceptorManagerControl;
import com.mivotro.vbroker.interceptor.InterceptorManagerControlHelper;
import com.mivotro.vbroker.interceptor.ServiceLoader;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptor;
import com.mivotro.vbroker.interceptor.ServiceResolverInterceptorManager;

import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.ORBPackage.InvalidName;

public class Init implements ServiceLoader {
    private Manager _oad_support_manager;

    public void init(ORB baseOrb) {
        final com.mivotro.vbroker.orb.ORB orb = (com.mivotro.vbroker.orb.ORB) baseOrb;

        // The property defaults to 1, so a Manager exists only when it is explicitly set to 0.
        // With a Manager, ConnectionManager opens a new connection on every connect without a
        // given connection, and it skips watching the connectionSize property.
        if (orb.getPropertyManager().getInt("vbroker.ce.iiop.ccm.connectionSize", 1) == 0) {
            _oad_support_manager = new Manager(orb);
        }

        // A final local copy lets the anonymous factory capture the Manager; it may be null.
        final Manager man = _oad_support_manager;
        orb.protocolManager().addCCM("Pool", new ClientConnectionManagerFactory() {
            public ClientConnectionManager create(String tag) {
                ConnectionManager con = new ConnectionManager(orb, tag, man);
                // Every pool created while a Manager exists is registered with it.
                if (man != null) {
                    man.addCCM(con);
                }
                return con;
            }
        });
        orb.protocolManager().addFactory("gatekeeper", (short) 5, new ServerEngineFactory() {
            public final ServerEngine create(String tag) {
                return new GKServerEngineImpl(orb, orb.protocolManager(), tag);
            }
        });
    }

    public void init_complete(ORB baseOrb) {
        // Without a Manager there is nothing to register, so the event and resolver hooks are
        // skipped.
        if (_oad_support_manager == null) {
            return;
        }

        final InterceptorManagerControl control;
        try {
        control = InterceptorManagerControlHelper.narrow(
                baseOrb.resolve_initial_references("VisiBrokerInterceptorControl"));
        } catch (InvalidName e) {
            throw new INITIALIZE("Fail to resolve name: VisiBrokerInterceptorControl");
        }

        EventQueueManager manager =
                (EventQueueManager) control.get_manager("EventQueue");

        // The Manager receives connection events from the event queue.
        manager.register_listener(_oad_support_manager, EventType.CONN_EVENT_TYPE);

        // Make the OAD support manager resolvable through the service resolver.
        ServiceResolverInterceptorManager ri_manager =
                (ServiceResolverInterceptorManager) control.get_manager("ServiceResolver");
        final Manager man = _oad_support_manager;
        ri_manager.add("OAD support manager", new ServiceResolverInterceptor() {
            public org.omg.CORBA.Object resolve(String name) {
              // Returns the same Manager whatever name is asked for.
              return man;
            }
        });
    }

    public void shutdown(ORB orb) {
    }
}
