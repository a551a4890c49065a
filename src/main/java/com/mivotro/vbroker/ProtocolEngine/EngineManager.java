package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.ProfileValue;

/**
 * Keeps the client engines and the factories of the server side parts (server engines,
 * connection managers, dispatchers, listeners) under their names.
 */
public interface EngineManager {
    void addCE(String type, ClientEngine ce);

    ClientConnectionManagerFactory getCCM(String type);

    DispatcherFactory getDispatcher(String type);

    ServerConnectionManagerFactory getSCM(String type);

    void addListener(String type, ListenerFactory lf);

    ListenerFactory getListener(String type);

    /**
     * Picks a connector for obj from the bids of the client engines, waiting at most timeOut.
     */
    ProtocolConnector getConnector(org.omg.CORBA.Object obj, IORValue ior, long timeOut);

    void addCCM(String type, ClientConnectionManagerFactory ccmf);

    /**
     * id says what kind of thing the factory makes; 5 is used for server engines.
     */
    void addFactory(String type, short id, ProtocolEngineFactory pef);

    ServerEngine getServerEngine(String name);

    ServerEngine getMatchingServerEngine(ProfileValue profile);

    /**
     * True when the ior points at one of the server engines of this process.
     */
    boolean isServerEngineIOR(IORValue ior);

    ClientEngine[] clientEngines();

    ServerEngine[] serverEngines();
}
