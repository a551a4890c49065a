package com.mivotro.vbroker.gatekeeper;

/**
 * Makes the callback listener of one type (IIOPCallback, SSLCallback) for a listener's settings
 * prefix.
 */
public interface CallbackListenerFactory {

    CallbackListener create(CallbackConnectionManager mgr, String endpoint_uri);
}
