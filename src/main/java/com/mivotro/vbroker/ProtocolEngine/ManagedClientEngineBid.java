package com.mivotro.vbroker.ProtocolEngine;

/**
 * A bid whose connections a client connection manager makes and pools.
 */
public interface ManagedClientEngineBid extends ClientEngineBid {
    /**
     * connectionManager names the kind of client connection manager to use.
     */
    ProtocolConnection connect(String connectionManager, long timeout);
}
