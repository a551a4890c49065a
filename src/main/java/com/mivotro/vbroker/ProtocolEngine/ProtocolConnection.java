package com.mivotro.vbroker.ProtocolEngine;

/**
 * A client connection that a client connection manager pools, shared by the connectors of its
 * bid.
 */
public interface ProtocolConnection {
    ClientEngineBid getBid();

    Connection getConnection();

    void send_message(Message message, boolean wait_for_reply, long timeout);

    long lastUsed();

    boolean inUse();

    void setState(String field, Object app);

    Object getState(String field);

    ProtocolConnection duplicate();

    int refCount();

    void release();

    boolean close();
}
