/*
 * Callbacks that receive a ConnInfo when a connection opens and when it closes.
 */
package com.mivotro.vbroker.EventQueue;

public interface ConnEventListenerOperations extends EventListenerOperations
{
    void conn_established(ConnInfo info);

    void conn_closed(ConnInfo info);
}
