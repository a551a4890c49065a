package com.mivotro.vbroker.ProtocolEngine;

import com.mivotro.vbroker.IOP.ServiceContext;

/**
 * Carries the requests of a client to one target and brings back the replies.
 */
public interface ProtocolConnector {
    void reconnect(long timeout);

    /**
     * The send timeout bounds writing the request; the receive timeout bounds the wait for the
     * reply.
     */
    ReplyMessage invoke(RequestMessage request, long sendTimeout, long receiveTimeout);

    void cancel_request(RequestMessage request, long timeout);

    /**
     * True for a servant in this process.
     */
    boolean isLocal();

    void rebindMode(short rebindMode);

    RequestMessage request(String operation, byte response_flags, ServiceContext[] serviceContextList);
}
