package com.mivotro.vbroker.ProtocolEngine;

/**
 * Makes a server connection manager of one kind for a server engine.
 */
public interface ServerConnectionManagerFactory {
    /**
     * name is what getName returns on the new manager.
     */
    ServerConnectionManager create(ServerEngineImpl se, String name);
}
