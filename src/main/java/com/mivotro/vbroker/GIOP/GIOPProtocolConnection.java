package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;

/**
 * A client or bidirectional connection that speaks GIOP: request ids, replies matched to their
 * requests, locate requests and fragments.
 */
public interface GIOPProtocolConnection extends com.mivotro.vbroker.ProtocolEngine.ProtocolConnection
{
    int nextId();

    IOR locate(byte[] key, Version ver);

    void addReplyHandler(RequestMessage req, MessageProtocolConnector.ReplyHandler rh);

    boolean poll_reply(int requestId);

    com.mivotro.vbroker.ProtocolEngine.Message receive_reply(int requestId, long timeout);

    void cancel_request(int requestId, long timeout);

    com.mivotro.vbroker.ProtocolEngine.Message invoke(com.mivotro.vbroker.ProtocolEngine.RequestMessage request, long sendTimeout, long receiveTimeout);

    com.mivotro.vbroker.ProtocolEngine.Message receive_message(long timeout);

    boolean isConnectionOriginator();

    boolean BiDirEnabled();
}
