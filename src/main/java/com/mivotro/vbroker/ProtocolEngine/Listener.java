package com.mivotro.vbroker.ProtocolEngine;

/**
 * Accepts the connections of one endpoint for a server connection manager.
 */
public interface Listener {
    /**
     * Returns the adapter for the next accepted connection, waiting at most timeout.
     */
    ProtocolAdapter accept(long timeout);

    void destroy();

    String transport();
}
