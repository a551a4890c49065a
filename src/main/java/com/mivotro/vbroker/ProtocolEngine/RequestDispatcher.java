package com.mivotro.vbroker.ProtocolEngine;

/**
 * Runs the requests of the connections of a server connection manager on its threads.
 */
public interface RequestDispatcher {
    void addConnection(ProtocolAdapter pa);

    void removeConnection(ProtocolAdapter pa);

    void dispatch(ProtocolAdapter pa);

    void shutdown();

    /**
     * These counts report on the pool of threads that the server connection manager's statistics
     * show.
     */
    int threadsAllocated();

    int inUseThreads();

    int idleThreads();

    int idledTimeoutThreads();
}
