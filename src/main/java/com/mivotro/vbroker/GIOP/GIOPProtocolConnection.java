package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;

/**
 * A client or bidirectional connection that speaks GIOP: it hands out request ids and matches
 * the replies to their requests.
 */
public interface GIOPProtocolConnection extends com.mivotro.vbroker.ProtocolEngine.ProtocolConnection
{
    /**
     * Hands out the request id by which addReplyHandler and receive_reply later match a reply to
     * its request.
     */
    int nextId();

    void addReplyHandler(RequestMessage req, MessageProtocolConnector.ReplyHandler rh);

    com.mivotro.vbroker.ProtocolEngine.Message receive_reply(int requestId, long timeout);

    boolean isConnectionOriginator();

    boolean BiDirEnabled();
}
