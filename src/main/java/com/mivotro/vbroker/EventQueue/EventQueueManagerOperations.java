/*
 * Operations to register, unregister and list listeners, each keyed by an EventType.
 */
package com.mivotro.vbroker.EventQueue;

public interface EventQueueManagerOperations
{
    void register_listener(EventListener listener, EventType type);

    void unregister_listener(EventListener listener, EventType type);

    EventListener[] get_listeners(EventType type);
}
