/*
 * Holds deferAccept listeners until activateAllListeners opens them. A listener registered after
 * that opens its socket at once, so the list is emptied once activation is done. Both methods lock
 * the object, so no listener registered during activation is missed.
 */
package com.mivotro.vbroker.orb;

import java.util.Vector;

/**
 * Keeps the deferAccept listeners until activateAllListeners opens them.
 */
public class ListenerActivatorImpl extends PseudoObject implements ListenerActivator {
    private final Vector _listeners = new Vector();
    private boolean _activated;

    public synchronized void registerDeferAcceptListener(DeferAcceptListener listener) {
        if (_activated)
            listener.activateServerSocket();
        else
            _listeners.addElement(listener);
    }

    public synchronized void activateAllListeners() {
        _activated = true;
        for (int i = 0; i < _listeners.size(); i++)
            ((DeferAcceptListener) _listeners.elementAt(i)).activateServerSocket();
        _listeners.removeAllElements();
    }
}
