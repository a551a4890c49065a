package com.mivotro.vbroker.ProtocolEngine;

/**
 * A client connection that a client connection manager pools, shared by the connectors of its
 * bid.
 */
public interface ProtocolConnection {
    ClientEngineBid getBid();

    long lastUsed();

    boolean inUse();

    void setState(String field, Object app);

    Object getState(String field);

    /**
     * duplicate adds a holder and release drops one; refCount tells how many share the connection.
     */
    ProtocolConnection duplicate();

    int refCount();

    boolean close();

    Connection getConnection();

    void send_message(Message message, boolean wait_for_reply, long timeout);

    void release();
}
