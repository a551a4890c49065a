package com.mivotro.vbroker.GIOP;

import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.orb.ORB;

import java.util.Hashtable;

/**
 * Hands the replies of the requests sent with a reply handler (send_message with a callback)
 * to their handlers, matched by request id, as the connection's reader brings them.
 */
public class ReplyDispatcher {
    private final ORB _orb;
    private final GiopConnection _connection;
    private final Hashtable _handlers = new Hashtable();

    ReplyDispatcher(ORB orb, GiopConnection connection) {
        _orb = orb;
        _connection = connection;
    }

    void addReplyHandler(RequestMessage req, MessageProtocolConnector.ReplyHandler rh) {
        // Keyed by request id; a second handler added under the same id replaces the first.
        _handlers.put(new Integer(req.requestId()), rh);
    }

    public void dispatch(com.mivotro.vbroker.ProtocolEngine.Message msg) {
        if (!(msg instanceof com.mivotro.vbroker.ProtocolEngine.ReplyMessage))
            return;
        // Every reply message that reaches here is cast to FragmentableMessage to get its request
        // id.
        int id = ((FragmentableMessage) msg).requestId();
        // The handler is removed as it is found, so each handler gets at most one reply. A reply
        // with no handler is dropped.
        MessageProtocolConnector.ReplyHandler rh =
            (MessageProtocolConnector.ReplyHandler) _handlers.remove(new Integer(id));
        if (rh != null)
            rh.reply((com.mivotro.vbroker.ProtocolEngine.ReplyMessage) msg);
    }
}
