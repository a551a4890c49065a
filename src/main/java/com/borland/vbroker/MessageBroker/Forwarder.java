/*
 * Serves the forward objects of asynchronous requests: each object id in the forward POA is the
 * decimal text of a Long key into a shared map of ForwardRecords. The first call on a record marks
 * it invoked, stores the operation and hands it to the RequestDispatcher. Later calls must name
 * the same operation and read the reply the record holds, waiting up to a timeout taken from an
 * NM_CONTEXT service context. A destroy_request call carrying an NM_DESTROY context drops the
 * record. A reply is returned by copying the stored GIOP reply payload into the response handler,
 * or by rethrowing a stored exception.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.NMContextData;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.TimedWaiter;
import com.mivotro.vbroker.util.WaitCondition;

import java.util.Map;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;

public
class Forwarder
    extends org.omg.PortableServer.Servant
    implements org.omg.CORBA.portable.InvokeHandler
{

    /**
     * Returned by _all_interfaces for every object id.
     */
    static String[] __ids = {"IDL:Messaging/Forwarder:1.0"};

    protected ORB _orb;
    protected POA _fwdPoa;
    protected Map _requestMap;
    protected GroupMap _groupMap;
    protected RequestAgentImpl _agent;
    protected RequestDispatcher _dispatcher;

    /**
     * One shared instance, thrown whenever no reply is available yet.
     */
    private static NO_RESPONSE noResponseException = new NO_RESPONSE("Target not responded yet",
        100, CompletionStatus.COMPLETED_NO);

    Forwarder() { }

    public
    Forwarder(ORB orb, POA fwdPoa, Map requestMap, GroupMap groupMap, RequestAgentImpl agent)
    {
        _orb = orb;
        _fwdPoa = fwdPoa;
        _requestMap = requestMap;
        _groupMap = groupMap;
        _agent = agent;
        _dispatcher = _agent.dispatcher();
    }

    public org.omg.CORBA.portable.OutputStream
    _invoke(String operation, org.omg.CORBA.portable.InputStream is,
            org.omg.CORBA.portable.ResponseHandler handler)
    {
        com.mivotro.vbroker.GIOP.InputStream _is =
            (com.mivotro.vbroker.GIOP.InputStream)is;
        RequestMessage request = (RequestMessage) _is.message();
        request.release_message = false;

        long oid = 0;
        try {
            // The object id holds the key as decimal digits, e.g. id bytes "42" give key 42; if
            // the POA raises WrongPolicy or WrongAdapter, oid stays 0 and key 0 is looked up.
            byte[] id = _fwdPoa.reference_to_id(_this_object());
            String oidStr = new String(id);
            oid = Long.parseLong(oidStr);
        } catch (org.omg.PortableServer.POAPackage.WrongPolicy e) {
            e.printStackTrace();
        } catch (org.omg.PortableServer.POAPackage.WrongAdapter e) {
            e.printStackTrace();
        }

        Long oidL = new Long(oid);
        ForwardRecord record = (ForwardRecord) _requestMap.get(oidL);
        ServiceContext sc;
        // Destruction needs both the operation name and the NM_DESTROY context; without the
        // context, destroy_request is treated as an ordinary forwarded operation.
        if (operation.equals("destroy_request") &&
            (sc = getRequestServiceContext(RequestAgentExCRI.NM_DESTROY,
                                           request.serviceContexts())) != null)
        {
            // Drop the record and send an empty reply.
            if (record == null) {
                throw new org.omg.CORBA.OBJECT_NOT_EXIST();
            }
            // The record leaves both maps, and removeReply wakes any thread waiting on it, which
            // then throws OBJECT_NOT_EXIST.
            _requestMap.remove(oidL);
            record.removeReply();
            _groupMap.removeRequest(record.requestDesc());
            return handler.createReply();
        }

        if (record == null) {
            throw new org.omg.CORBA.OBJECT_NOT_EXIST("Async Request has already destroyed");
        }
        // A timeout of 0 means the caller does not wait for the reply.
        int timeout = 0;
        if ((sc = getRequestServiceContext(RequestAgentExCRI.NM_CONTEXT,
                                                 request.serviceContexts())) != null)
        {
            com.mivotro.vbroker.CORBA.portable.InputStream scis =
                _orb.create_cdr_input_stream(sc.context_data);
            // The context data starts with a byte-order boolean, which must be applied before the
            // NMContextData is read.
            scis.byteOrder(scis.read_boolean());
            NMContextData ctxData = com.borland.vbroker.NativeMessaging.NMContextDataHelper.read(scis);
            switch (ctxData.discriminator()) {
            case 1:
                timeout = ctxData.wait_timeout();
                break;
            default:  // others not applicable for forwarder.
                break;
            }
        }

        // The unsynchronized test is repeated under the record's lock, so exactly one caller marks
        // the record invoked and dispatches it; a caller that loses the race is treated as a poll
        // for the reply instead.
        if (!record.getInvoked()) {
            synchronized (record) {
                if (!record.getInvoked()) {
                    record.setInvoked();
                    record.setOperation(operation);
                } else {
                    if (!operation.equals(record.getOperation())) {
                        throw new org.omg.CORBA.BAD_OPERATION("Async request trying to invoke a different operation");
                    }
                    return checkAndReadReply(oidL, timeout, record, handler);
                }
            }
            // Dispatch runs outside the record's lock, so other callers can poll while it is in
            // progress.
            _dispatcher.dispatch(record, request, handler, operation);
            // With a timeout, the caller waits for the reply; without one, it gets NO_RESPONSE
            // immediately and must poll later.
            if (timeout > 0) {
                return checkAndReadReply(oidL, timeout, record, handler);
            } else {
                throw noResponseException;
            }
        } else {
            // A poll must repeat the operation of the first call, or it fails with BAD_OPERATION.
            if (!operation.equals(record.getOperation())) {
                throw new org.omg.CORBA.BAD_OPERATION("Async request trying to invoke a different operation");
            }
            return checkAndReadReply(oidL, timeout, record, handler);
        }
    }

    public String[]
    _all_interfaces(org.omg.PortableServer.POA poa,
                    byte[] oid)
    {
        return __ids;
    }

    /**
     * Transfer from a "server" side forward reply message (com.mivotro.vbroker.GIOP.ReplyMessage)
     * to a "client" side reply handler (com.mivotro.vbroker.GIOP.GiopProtocolAdapter.ResponseHandlerImpl)
     * by copying its payload directly.
     * @param replyMessage "Server" side reply message object.
     * @param responseHandler "client" side reply handler.
     * @return The output stream that can be used to write payload.
     */
    static
    OutputStream replyToReply(ReplyMessage replyMessage, ResponseHandler responseHandler)
    {
        // The reply header is rebuilt from the stored reply's byte order, service contexts and
        // status, using the handler's own GIOP version.
        if (replyMessage != null) {
            CDRInputStream reader =
                (CDRInputStream) replyMessage.messageReader();

            // Fake an reply message header
            GiopProtocolAdapter.ResponseHandlerImpl handlerImpl =
                (GiopProtocolAdapter.ResponseHandlerImpl)responseHandler;
            handlerImpl.buildReply(reader.byteOrder(), handlerImpl.version(),
                                    replyMessage.getServiceContexts(),
                                    replyMessage.getReplyStatus());

            // Copy payload from reader to writer directly
            CDROutputStream writer =
                (CDROutputStream)handlerImpl.reply.messageWriter();
            // 12 is the GIOP header size
            if (replyMessage.messageSize() + 12 <= 4096) {
                reader.offset(replyMessage.payloadOffset());
                int size = replyMessage.messageSize() +
                    12 -
                    replyMessage.payloadOffset();
                if (size < 0) {
                    reader.offset(0);
                    size = reader.length();
                }
                byte[] out_data = new byte[size];

                reader.read_octet_array(out_data, 0, size);
                writer.write_octet_array(out_data, 0, size);
            } else {
                // Larger messages are handed over from the payload offset without a temporary
                // array, and the writer is positioned at its end so later writes append.
                writer.copyAndDestroy(reader, replyMessage.payloadOffset());
                writer.offset(writer.length());
            }
            return (OutputStream)writer;
        }
        return null;
    }

    /**
     * Search through serviceContexts to find service context with specified serviceId.
     * @param serviceId Service context identifier.
     * @param serviceContexts List of available service contexts.
     * @return The service context with matched serviceId. Null if not found.
     */
    ServiceContext
    getRequestServiceContext(int serviceId, ServiceContext[] serviceContexts)
    {
        if (serviceContexts == null) {
            return null;
        }
        // The first context whose id matches is returned.
        for (int i=0; i<serviceContexts.length; i++) {
            if (serviceContexts[i].context_id == serviceId)
                return serviceContexts[i];
        }
        return null;
    }

    OutputStream
    checkAndReadReply(Long oidL, int timeout, ForwardRecord record,
                      ResponseHandler handler)
    {
        // Declared final so the anonymous WaitCondition below can read it.
        final ForwardRecord fwdRec;

        Object reply = record.getReply();
        if (reply == null) {
            if (timeout > 0) {
                fwdRec = record;
                long ms = timeout;
                // Registering the current thread lets removeReply interrupt the wait when the
                // request is destroyed.
                fwdRec.setWaiterThread(Thread.currentThread());
                TimedWaiter waiter = new TimedWaiter(
                new WaitCondition() {
                    public boolean evaluate()
                    {
                        return (fwdRec.getReply() != null || fwdRec.isDestroyed());
                    }
                });
                // Sleeps until the condition holds or the timeout (passed as ms) runs out.
                waiter.sleep(ms);
            }
            if (record.isDestroyed()) {
                throw new org.omg.CORBA.OBJECT_NOT_EXIST("Async Request is already destroyed");
            }
            // Still no reply after the wait leaves the record in place, so the client can poll
            // again.
            if ((reply = record.getReply()) == null) {
                throw noResponseException;
            }
        }
        OutputStream replyos;

        // Write out a NMContextData with an empty replier (this is a "non-forwarded" reply)
        NMContextData ctxData = new NMContextData();
        ctxData.replier_name("");
        com.mivotro.vbroker.CORBA.portable.OutputStream os =
            (com.mivotro.vbroker.CORBA.portable.OutputStream)_orb.create_cdr_output_stream();
        os.write_boolean(false);  // big endian
        com.borland.vbroker.NativeMessaging.NMContextDataHelper.write(os, ctxData);
        com.mivotro.vbroker.IOP.ServiceContext sc = new com.mivotro.vbroker.IOP.ServiceContext(RequestAgentExCRI.NM_CONTEXT, os.toByteArray());
        os.destroy();
        ((GiopProtocolAdapter.ResponseHandlerImpl)handler).addReplyServiceContext(sc);

        if (reply instanceof ReplyMessage) {
            // The payload is copied before removeReply clears the record, because the copy reads
            // from the stored reply.
            replyos = replyToReply((ReplyMessage) reply, handler);
            // Under the manual trash policy the record is kept, so the same reply can be read
            // again until destroy_request removes it.
            if (!record.propMap().isManualTrashPolicy()) {
                _requestMap.remove(oidL);
                record.removeReply();
                _groupMap.removeRequest(record.requestDesc());
            }
            return replyos;
        }

        // Stored exceptions are consumed the same way as replies before being rethrown.
        if (!record.propMap().isManualTrashPolicy()) {
            _requestMap.remove(oidL);
            record.removeReply();
            _groupMap.removeRequest(record.requestDesc());
        }
        if (reply instanceof RuntimeException) {
            throw (RuntimeException) reply;
        }
        // A stored reply of any other type becomes UNKNOWN.
        throw new org.omg.CORBA.UNKNOWN();
    }
}
