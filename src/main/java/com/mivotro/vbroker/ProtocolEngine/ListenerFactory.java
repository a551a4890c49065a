package com.mivotro.vbroker.ProtocolEngine;

/**
 * Makes the listener of a transport for a server connection manager.
 */
public interface ListenerFactory {
    /**
     * seName and scmName name the server engine and its connection manager.
     */
    Listener create(ServerConnectionManager scm, String seName, String scmName);
}
