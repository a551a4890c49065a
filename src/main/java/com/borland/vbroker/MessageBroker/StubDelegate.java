/*
 * Forwards requests received by the broker on to their target. request turns an incoming message
 * into an outgoing one on the target's connector and copies the body across; invoke sends it and
 * handles forwarding replies. The outgoing header has some service contexts removed, may take the
 * incoming GIOP 1.0 or 1.1 version, and may be rebuilt with a four-byte principal so that the
 * copied body keeps its alignment. invoke updates the inherited _state bits and IOR fields, turns
 * location forwards into REBIND or RemarshalException, and turns failures into COMM_FAILURE with a
 * fixed minor code.
 */
package com.borland.vbroker.MessageBroker;

import com.mivotro.vbroker.GIOP.GIOPProtocolConnector;
import com.mivotro.vbroker.GIOP.InputStream;
import com.mivotro.vbroker.GIOP.OutputStream;
import com.mivotro.vbroker.GIOP.ProfileBodyValue;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.ReplyStatusType;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.GIOP.Version;
import com.mivotro.vbroker.IOP.IORHelper;
import com.mivotro.vbroker.IOP.IORValue;
import com.mivotro.vbroker.IOP.IORValueImpl;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.IOP.TaggedProfile;
import com.mivotro.vbroker.ProtocolEngine.MessageProtocolConnector;
import com.mivotro.vbroker.ProtocolEngine.ProtocolConnector;
import com.mivotro.vbroker.orb.DelegateImpl;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.RequestOutputStream;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.util.ServiceContextList;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.REBIND;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.Messaging.REBIND_POLICY_TYPE;
import org.omg.Messaging.RebindPolicy;

public class StubDelegate extends DelegateImpl {
    /**
     * Size limit, including the 12-byte header, below which request copies the body through a
     * temporary array instead of moving the whole stream.
     */
    int _chunkSize;

    public StubDelegate(ORB orb, IORValue value) {
        super(orb, value);
        _chunkSize = orb.getPropertyManager().getInt("vbroker.orb.streamChunkSize");
    }

    public byte[] object_key(org.omg.CORBA.Object target) {
        return profile(target).object_key.toOctetSequence();
    }

    public TaggedProfile taggedProfile(org.omg.CORBA.Object target) {
        return profile(target).toTaggedProfile();
    }

    /**
     * object_key and taggedProfile both depend on this cast; a connector that is not a GIOP
     * connector becomes INTERNAL.
     */
    private ProfileBodyValue profile(org.omg.CORBA.Object target) {
        GIOPProtocolConnector connector;
        try {
            connector = (GIOPProtocolConnector) realConnector(target);
            return connector.profile();
        }
        catch (ClassCastException ex) {
            throw new INTERNAL("Unexpected connector: " + ex.toString());
        }
    }

    public RequestMessage request(
            org.omg.CORBA.Object target,
            RequestMessage message,
            ServerThreadInfo threadInfo) {

        // Get the connector and cast it to a message protocol connector
        MessageProtocolConnector connector;
        InputStream messageInputStream;
        OutputStream messageOutputStream;
        RequestMessage agentRequestMessage;
        boolean spoofGIOPVersion = false;

        try {
            // The same connector is cast twice: as a message connector to build the request, and
            // below as a GIOP connector for its version, where a failed cast only disables the
            // version change.
            connector = (MessageProtocolConnector) connector(target);
            messageInputStream = (InputStream) message.messageReader();

            try {
                GIOPProtocolConnector real = (GIOPProtocolConnector) connector(target);
                real.version();
                short messageVersion = message.version();
                byte[] rp = message.requestingPrincipal();
                // Versions hold the major number in the high byte and the minor in the low byte,
                // so 0x0101 becomes Version(1, 1); only 1.0 and 1.1 requests with no requesting
                // principal make the connector build the outgoing header in that same version.
                if (((messageVersion == ((short) 0x0100))
                    || (messageVersion == ((short) 0x0101)))
                   && (rp == null || rp.length == 0)) {
                    spoofGIOPVersion = true;
                    real.version
                    (new Version((byte) ((messageVersion & 0xFF00) >> 8),
                                 (byte) (messageVersion & 0x00FF))
                    );
                }
            } catch (ClassCastException e) {
                spoofGIOPVersion = false;
            }


            // Contexts are filtered before the request is built so that the outgoing header omits
            // them.
            ServiceContext[] filteredServiceContextList =
                filterServiceContexts(message.serviceContexts());
            // Create a request message from the connector.
            // This will use the appropriate protocol of the connector
            // which matches the incoming protocol.
            agentRequestMessage = (RequestMessage) (connector.request
                                                    (messageInputStream.byteOrder(),
                                                     message.operation(),
                                                     message.responseFlags(),
                                                     filteredServiceContextList,
                                                     message.requestingPrincipal()));

            int messagePayloadOffset = message.payloadOffset();
            int payloadOffset = agentRequestMessage.payloadOffset();
            // The body is copied byte for byte, and CDR alignment counts from the message start,
            // so it must sit at the same offset modulo 8 in both messages. For example, a spoofed
            // incoming offset of 52 against an outgoing 48, or an incoming 48 against an outgoing
            // 52, rebuilds the header with a four-byte principal to shift the body.
            if ((spoofGIOPVersion && (messagePayloadOffset % 4 == 0) &&
                 (messagePayloadOffset % 8) != 0 && (payloadOffset % 8 == 0))
                || ((messagePayloadOffset % 8 == 0) && payloadOffset % 8 != 0) ) {
                // realign it by adding a four-byte - length requesting principal
                agentRequestMessage = (RequestMessage) (connector.request
                                                        (messageInputStream.byteOrder(),
                                                         message.operation(),
                                                         message.responseFlags(),
                                                         filteredServiceContextList,
                                                         new byte[4]));
            }

            // Get an output stream from the request message
            messageOutputStream = (OutputStream) agentRequestMessage.messageWriter();
            // invoke later recovers the connector from the request's writer, so the connector and
            // message must be set on the stream here.
            messageOutputStream.connector(connector);
            messageOutputStream.message(agentRequestMessage);

            // Copy the data from the incoming to outgoing stream.
            // 12 is the GIOP message header size.
            if (message.messageSize() + 12 <= _chunkSize) {
                int count = message.messageSize() + 12 - message.payloadOffset();
                messageInputStream.offset(message.payloadOffset());
                byte[] data = new byte[count];
                messageInputStream.read_octet_array(data, 0, count);
                messageOutputStream.write_octet_array(data, 0, count);
            }
            else {
                // Larger messages are moved into the output stream, and the offset is set to its
                // end so that further writes append after the copied body.
                messageOutputStream.copyAndDestroy(messageInputStream, message.payloadOffset());
                messageOutputStream.offset(messageOutputStream.length());
            }
        }
        catch (ClassCastException ex) {
            // Any cast failure while building the request is reported as INTERNAL.
            throw new INTERNAL("Unexpected type: " + ex.toString());
        }

        return agentRequestMessage;
    }

    public ReplyMessage invoke(org.omg.CORBA.Object target, RequestMessage req)
            throws RemarshalException {

        // Get the connector from the request message and use it to send the
        // message over the network
        ProtocolConnector connector = ((RequestOutputStream) req.messageWriter()).connector();
        ReplyMessage reply = null;

        // Determine if a rebind must be used.
        short mode = ((RebindPolicy) get_client_policy(null, REBIND_POLICY_TYPE.value)).rebind_mode();

        try {
            reply = (ReplyMessage) connector.invoke(req, 0L, 0L);
            // A successful send clears bit 0 of _state; REBIND is thrown after a forward only
            // while that bit is clear.
            _state &= ~1;
        }
        catch (SystemException ex) {
            // If handleException returns instead of throwing, reply stays null and null is
            // returned.
            handleException(ex);
        }
        catch (Exception ex) {
            // Other failures keep bit 0, set the bit of value 4 and clear the rest, then become
            // COMM_FAILURE with COMPLETED_NO.
            _state = _state & 1 | 4;
            throw new COMM_FAILURE(1447165956, CompletionStatus.COMPLETED_NO);
        }

        if (reply != null) {
            // Check to see if an LOCATION_FORWARD status has been returned
            switch (reply.getReplyStatus()) {
                case ReplyStatusType._LOCATION_FORWARD_PERM:
                    synchronized (this) {
                        // A permanent forward replaces both the stored and the current IOR with
                        // the one read from the reply body; only bit 0 of _state survives, and
                        // 0x10 is added.
                        _ior = _current_ior =
                                new IORValueImpl(_orb, IORHelper.read(reply.messageReader()));
                        _state = _state & 1 | 0x10;
                    }

                    // If rebinding is needed, throw the REBIND exception
                    // (2 = TRANSPARENT, -1234 = VisiBroker restricted transparent)
                    if (((_state & 1) == 0) &&
                        ((mode == 2) ||
                         (mode == -1234)))
                        throw new REBIND();
                    else
                        throw new RemarshalException();

                case ReplyStatusType._LOCATION_FORWARD:
                    synchronized (this) {
                        // A temporary forward replaces only the current IOR and leaves _ior as it
                        // was.
                        _current_ior =
                                new IORValueImpl(_orb, IORHelper.read(reply.messageReader()));
                        _state = _state & 1 | 0x10;
                    }

                    // If rebinding is needed, throw REBIND exception
                    if (((_state & 1) == 0) &&
                        ((mode == 2) ||
                         (mode == -1234)))
                        throw new REBIND();
                    else
                        throw new RemarshalException();
            }
        }
        // Other reply statuses are returned to the caller unchanged.
        return reply;
    }

    // Re-translate the system exception
    protected void handleException(SystemException ex) throws RemarshalException {
        // Any COMM_FAILURE from the parent handling is replaced by one with the fixed minor code
        // and COMPLETED_NO, dropping the original minor code and completion status;
        // RemarshalException and other system exceptions pass through.
        try {
            super.handleException(ex);
        }
        catch (COMM_FAILURE downstreamEx) {
            throw new COMM_FAILURE(1447165956, CompletionStatus.COMPLETED_NO);
        }
    }

    ServiceContext[] filterServiceContexts(ServiceContext[] sc_list) {
        // remove the two VisiBroker-specific contexts from sc_list
        if (sc_list == null || sc_list.length == 0)
            return sc_list;

        // Null or empty lists come back as given. When nothing matches, the original array is
        // returned, so a new array is built only if a context was dropped, and the kept contexts
        // stay in their order.
        boolean filtered = false;
        ServiceContextList newSC = new ServiceContextList(sc_list.length);
        for (int i = 0; i < sc_list.length; i++) {
            if (sc_list[i].context_id  == 1447645955) {
                filtered = true;
            }
            else if (sc_list[i].context_id == 1447645956) {
                filtered = true;
            }
            else {
                newSC.add(sc_list[i]);
            }
        }
        return filtered ? newSC.toArray() : sc_list;
    }
}
