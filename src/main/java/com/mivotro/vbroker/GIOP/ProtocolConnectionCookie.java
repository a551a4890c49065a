package com.mivotro.vbroker.GIOP;

/**
 * A value kept in a connection's state that must be told when the connection closes.
 */
public interface ProtocolConnectionCookie {
    /**
     * Called when the connection that holds this value closes.
     */
    void dismiss();
}
