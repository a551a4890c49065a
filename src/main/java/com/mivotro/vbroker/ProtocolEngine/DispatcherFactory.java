package com.mivotro.vbroker.ProtocolEngine;

/**
 * Makes the request dispatcher (thread pool or thread per session) of a server connection manager.
 */
public interface DispatcherFactory {
    /**
     * The new dispatcher runs the requests of scm, under the given name.
     */
    RequestDispatcher create(GenericSCM scm, String name);
}
