/*
 * Acts as the servant that receives GIOP requests meant for other objects and passes them on.
 * _invoke finds a ForwardRecord for the request through the RecordManager. It then either sends
 * the request asynchronously and returns null, or invokes it synchronously and copies the reply's
 * body into the handler's reply stream. The constructor taking an ORB reads the asynchronous IO
 * flag and the stream chunk size from ORB properties and creates the record manager.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.ReplyMessage;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.orb.CDRInputStream;
import com.mivotro.vbroker.orb.CDROutputStream;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public class Forwarder extends Servant
    implements InvokeHandler
{
    @Override
    public String[] _all_interfaces(POA poa, byte[] objectId) {
        return __ids;
    }

    /**
     * _all_interfaces reports only this id, whatever object id it is asked about.
     */
    static String[] __ids = {"IDL:firewall/Forwarder:1.0"};

    ORB _orb;
    RecordManager _manager;

    Boolean _asynchronizedIO = Boolean.FALSE;
    /**
     * Static, so each Forwarder built with an ORB overwrites the value for every Forwarder.
     * replyToReply compares against it to choose between a single array copy and copyAndDestroy.
     */
    static int chunkSize = 4096;

    /**
     * Leaves _orb and _manager null, and _invoke depends on both being set.
     */
    Forwarder ()
    {
    }

    Forwarder (ORB orb)
    {
        _orb = orb;
        _asynchronizedIO = _orb.getPropertyManager().getBoolean("vbroker.gatekeeper.asynchronizedIO") ? Boolean.TRUE : Boolean.FALSE;
        chunkSize = _orb.getPropertyManager().getInt("vbroker.orb.streamChunkSize");
        _manager = new RecordManager(_orb);
    }

    public OutputStream _invoke(String method,
                                InputStream _stream,
                                ResponseHandler handler){
        RequestMessage request = (RequestMessage)((com.mivotro.vbroker.GIOP.InputStream)_stream).message();
        ServerThreadInfo threadInfo = ((GiopProtocolAdapter.ResponseHandlerImpl)handler).threadInfo;
        ForwardRecord ref = _manager.getRecord(request, this);

        if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG))
            LOG._logger.debug("getRecord[" + (int)(_manager.getHitRate() * 100) + "%]: " + ref);

        // The asynchronous path needs three things: the property turned on, a request that expects
        // a response, and a thread that is not a tunnel. One-way and tunnelled requests always
        // take the synchronous path.
        if (_asynchronizedIO && request.responseExpected() && !threadInfo.isTunnel()) {
            //
            // FIXME
            // Should be done with ResponseHandler interceptor.
            // (GateKeeper only)
            ((GiopProtocolAdapter.ResponseHandlerImpl)handler).asyncIO = true;
            ref.send_message(request, handler);
            return null;
        }
        // request is destroyed only after invoke returns, because a remarshal inside invoke
        // rebuilds the request from this message.
        ReplyMessage reply = ref.invoke(request, threadInfo);
        request.destroy();
        return replyToReply(reply, handler);
    }

    ForwardRecord getRecord(org.omg.CORBA.Object objectRef)
    {
        IOR ior = ((com.mivotro.vbroker.CORBA.Object)objectRef)._ior();
        return _manager.getRecord(ior);
    }

    ForwardRecord getRecord(byte[] object_key)
    {
        return _manager.getRecord(object_key);
    }

    /**
     * Returns null when rm is null. Otherwise it builds the handler's reply using rm's byte order,
     * service contexts and status but the handler's own GIOP version, then appends rm's body.
     */
    static OutputStream replyToReply(ReplyMessage rm,
                                     ResponseHandler handler){

        if(rm != null){
            CDRInputStream rm_is=(CDRInputStream)rm.messageReader();
            GiopProtocolAdapter.ResponseHandlerImpl handlerImpl=(GiopProtocolAdapter.ResponseHandlerImpl)handler;

            handlerImpl.buildReply(rm_is.byteOrder(),
                                   handlerImpl.version(),
                                   rm.getServiceContexts(),
                                   rm.getReplyStatus());

            CDROutputStream os=
                (CDROutputStream)handlerImpl.reply.messageWriter();

            // 12 is the GIOP header size
            if ((rm.messageSize() + 12) <= chunkSize)
            {
                // messageSize excludes the 12-byte header, so messageSize+12 is the end offset.
                // Example: with chunkSize 4096, messageSize 1000 and payloadOffset 40, the total
                // of 1012 fits. So 1012-40 = 972 body bytes are read from the payload offset into
                // a temporary array and written out.
                rm_is.offset(rm.payloadOffset());
                int nSize = rm.messageSize() + 12-rm.payloadOffset();
                byte[] tmp = new byte[nSize];
                rm_is.read_octet_array(tmp, 0, nSize);
				os.write_octet_array(tmp, 0, nSize);
            }
            else
            {
                // Larger replies go through copyAndDestroy from the payload offset, and the stream
                // offset is then set to its length so that it sits at the end of the copied data.
                os.copyAndDestroy(rm_is, rm.payloadOffset());
                os.offset(os.length());
            }
            return os;
        }
        else return null;
    }
}
