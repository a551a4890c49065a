package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.orb.ObjectId;

import org.omg.PortableServer.ForwardRequest;

/**
 * Sees the object id of each request before its POA is looked up, and may redirect it by
 * throwing ForwardRequest (the OAD's interceptor does).
 */
public interface RequestInterceptor {
    /**
     * Throwing ForwardRequest sends the request to its forward reference instead of this POA.
     */
    void intercept_request(ObjectId oid) throws ForwardRequest;
}
