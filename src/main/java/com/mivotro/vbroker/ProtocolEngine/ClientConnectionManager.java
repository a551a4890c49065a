package com.mivotro.vbroker.ProtocolEngine;

/**
 * Makes, pools and releases the client connections of a transport.
 */
public interface ClientConnectionManager {
    ProtocolConnection connect(ManagedClientEngineBid bid, long time);

    /**
     * release hands a connection back to the manager; destroy drops it.
     */
    void release(ProtocolConnection pconn);

    void destroy(ProtocolConnection c);

    void shutdown();

    ProtocolConnection use(ManagedClientEngineBid bid, ProtocolConnection pconn);
}
