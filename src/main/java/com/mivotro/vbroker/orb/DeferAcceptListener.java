package com.mivotro.vbroker.orb;

/**
 * A listener set to deferAccept: it binds its server socket only when activated.
 */
public interface DeferAcceptListener {
    /**
     * ListenerActivatorImpl calls this exactly once for each registration.
     */
    void activateServerSocket();
}
