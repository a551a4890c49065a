package com.mivotro.vbroker.EventQueue;

/**
 * local interface ConnEventListener : EventListener, told when a server connection is
 * established and when it is closed.
 */
public interface ConnEventListener extends ConnEventListenerOperations, EventListener
{
}
