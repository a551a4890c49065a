package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ReplyMessage;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

/**
 * Takes the server's reply to a request that the gatekeeper forwarded without waiting
 * (vbroker.gatekeeper.asynchronizedIO) and sends it back to the client over the client's
 * connection, as the request's own reply.
 */
public class ForwardReplyHandler implements MessageProtocolConnector.ReplyHandler
{
    ORB _orb;
    GiopProtocolAdapter.ResponseHandlerImpl _handler;
    GiopConnection _connection;

    public ForwardReplyHandler(ORB orb, GiopProtocolAdapter.ResponseHandlerImpl handler, GiopConnection connection)
    {
        _orb = orb;
        _handler = handler;
        _connection = connection;
    }

    public void reply(ReplyMessage reply)
    {
        if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("ForwardReplyHandler.reply: " + reply);
        // This step turns the server's reply into the client request's own reply inside the
        // handler, so it must run before the send.
        Forwarder.replyToReply((com.mivotro.vbroker.GIOP.ReplyMessage) reply, _handler);
        _connection.send_message(_handler.reply, false, 0);
        // The reply is released only after send_message has returned, since that call still uses
        // it.
        _handler.reply.release();
    }
}
