/*
 * Contract for a non-blocking connection: waiting for the next message, re-registering for reads,
 * and a busy counter.
 */
package com.mivotro.vbroker.ProtocolEngine;

public interface NIOConnection
{
    boolean nextMessageAvailable(int timeout);

    void reregisterForRead();

    void incrementBusyCount();

    void decrementBusyCount();

    int getBusyCount();
}
