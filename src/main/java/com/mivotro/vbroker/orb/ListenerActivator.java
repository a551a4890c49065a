package com.mivotro.vbroker.orb;

/**
 * The ORB's "VBListenerActivator": opens the server sockets of the deferAccept listeners.
 */
public interface ListenerActivator extends org.omg.CORBA.Object {
    /**
     * Once this has run, listeners registered later open their sockets at once.
     */
    void activateAllListeners();
}
