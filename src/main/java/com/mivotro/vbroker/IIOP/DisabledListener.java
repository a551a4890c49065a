/*
 * A listener that refuses service on its sockets. createPA gives each accepted Connection a
 * DisabledProtocolAdapter, and that adapter's doRequest answers a request that expects a response
 * with a NO_PERMISSION system-exception reply, then closes the connection and throws COMM_FAILURE.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.ReplyStatusType;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.ProtocolEngine.ProtocolAdapter;
import com.mivotro.vbroker.ProtocolEngine.ServerConnectionManager;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.SE;
import com.mivotro.vbroker.orb.ServerThreadInfo;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.NO_PERMISSION;

/**
 * Sends NO_PERMISSION for incoming requests; will not service requests with this socket
 */
class DisabledListener extends Listener
{
    /**
     * 
     * @param orb The orb
     * @param scm The ServerConnectionManager
     */
    DisabledListener(ORB orb, ServerConnectionManager scm, String propertyRoot, String logclass)
    {
        super(orb, scm, propertyRoot, logclass);
    }

    /**
     * Called once for each accepted connection; _orb comes from the Listener base, and every
     * request arriving on this connection ends in doRequest below.
     */
    ProtocolAdapter createPA(Connection conn)
    {
        return new DisabledProtocolAdapter(_orb, conn);
    }

    class DisabledProtocolAdapter extends GiopProtocolAdapter
    {
        DisabledProtocolAdapter(ORB orb, Connection conn)
        {
            super(orb, conn, null);
        }

        @Override
        public void doRequest(RequestMessage msg, ServerThreadInfo si)
        {
            if (msg.responseExpected())
            {
                ServiceContext[] a_sc = new ServiceContext[0];
                // The reply reuses the request's GIOP version and request id so the client can
                // match it. It carries no service contexts and is marked as a system exception, so
                // the NO_PERMISSION written next is its body.
                ReplyMessage reply = new ReplyMessage(_orb, false, msg.version(), msg.request_id(), a_sc, ReplyStatusType._SYSTEM_EXCEPTION);
                SE.write(reply.messageWriter(), new NO_PERMISSION());
                _connection.send_message(reply, false, 0);
                reply.release();
            }
            // The close runs whether or not a reply was sent, so a oneway request also ends the
            // connection. Throwing COMM_FAILURE means doRequest never returns normally.
            super.close();
            throw new COMM_FAILURE();
        }
    }
}
