package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ProfileValue;

/**
 * Keeps the client engines and the factories of the server side parts (server engines,
 * connection managers, dispatchers, listeners) under their names.
 */
public interface EngineManager {
    void addCE(String type, ClientEngine ce);

    ClientEngine getCE(String name);

    void addCCM(String type, ClientConnectionManagerFactory ccmf);

    ClientConnectionManagerFactory getCCM(String type);

    void addDispatcher(String type, DispatcherFactory df);

    DispatcherFactory getDispatcher(String type);

    void addSCM(String type, ServerConnectionManagerFactory scmf);

    ServerConnectionManagerFactory getSCM(String type);

    void addListener(String type, ListenerFactory lf);

    ListenerFactory getListener(String type);

    void addFactory(String type, short id, ProtocolEngineFactory pef);

    ProtocolEngineFactory getFactory(String type, short id);

    ProtocolConnector getConnector(org.omg.CORBA.Object obj, IORValue ior, long timeOut);

    ServerEngine getServerEngine(String name);

    ClientEngine[] clientEngines();

    ServerEngine[] serverEngines();

    boolean isServerEngineIOR(IORValue ior);

    ServerEngine getMatchingServerEngine(ProfileValue profile);

    void shutdown();

    int threadsAllocated();

    int connectionCount();

    int connectionTotal();
}
