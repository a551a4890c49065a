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


    void addReplyHandler(RequestMessage req, MessageProtocolConnector.ReplyHandler rh);


    com.mivotro.vbroker.ProtocolEngine.Message receive_reply(int requestId, long timeout);




    boolean isConnectionOriginator();

    boolean BiDirEnabled();
}
