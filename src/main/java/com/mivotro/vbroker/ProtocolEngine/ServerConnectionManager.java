package com.mivotro.vbroker.ProtocolEngine;

/**
 * Takes the connections of one listener of a server engine and hands their requests to a
 * dispatcher.
 */
public interface ServerConnectionManager {
    String getName();

    ServerEngine getEngine();

    /**
     * The listener whose connections this manager takes.
     */
    Listener currentListener();

    void removeConnection(ProtocolAdapter pa);

    void shutdown();

    int threadsAllocated();

    int connectionCount();

    int connectionTotal();

    int inUseConnections();

    int idleConnections();

    int idledTimeoutConnections();

    int inUseThreads();

    int idleThreads();

    int idledTimeoutThreads();

    /**
     * addConnection takes an accepted adapter; removeConnection drops one that is done.
     */
    void addConnection(ProtocolAdapter pa);
}
