package com.mivotro.vbroker.ProtocolEngine;

/**
 * Makes the server side protocol adapter for an accepted (or bidirectional) connection.
 */
public interface ProtocolAdapterFactory {
    /**
     * conn may be a connection this side opened, when it carries requests both ways.
     */
    ProtocolAdapter create(ProtocolConnection conn, ServerConnectionManager scm);
}
