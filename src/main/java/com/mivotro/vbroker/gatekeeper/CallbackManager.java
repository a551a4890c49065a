package com.mivotro.vbroker.gatekeeper;

/**
 * The callback service (initial reference "CallbackManager"): the callback listener factories by
 * type.
 */
public interface CallbackManager extends org.omg.CORBA.Object {

    CallbackListenerFactory getListener(String iiop_proto_id);

    /**
     * The factory is kept under this protocol id, which getListener looks it up by.
     */
    void addListener(String iiop_proto_id, CallbackListenerFactory factory);
}
