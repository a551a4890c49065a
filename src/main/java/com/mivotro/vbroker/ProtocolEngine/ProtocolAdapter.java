package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.orb.ThreadLocal;

/**
 * The server side of one connection: reads the requests that come on it and dispatches them.
 */
public interface ProtocolAdapter {
    Message readMessage(ThreadLocal tl);

    void dispatchMessage(Message msg, ThreadLocal tl);

    Connection getConnection();

    boolean inUse();

    long lastUsed();

    boolean close();

    void reject();

    boolean isWorkAvailable();

    /**
     * Records the message that a reader found, for a later dispatch, for example on the main
     * thread.
     */
    void setWorkAvailable(boolean isAvailable, Message msg, ThreadLocal tl);

    /** Dispatches, on the calling (main) thread, the message the main-thread reader left. */
    void dispatchOnMainThread();
}
