package com.mivotro.vbroker.ProtocolEngine;

/**
 * Makes the client connection manager of a kind ("Pool") for a transport.
 */
public interface ClientConnectionManagerFactory {
    /**
     * tag names the kind of manager, such as "Pool".
     */
    ClientConnectionManager create(String tag);
}
