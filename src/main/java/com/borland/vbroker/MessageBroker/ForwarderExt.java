/*
 * Variant of Forwarder that never dispatches a request: it only reads the reply of a record
 * already in the request map. Its timeout handling, reply copying and record cleanup all come from
 * Forwarder.checkAndReadReply. There is no destroy_request path here.
 */
package com.borland.vbroker.MessageBroker;

import com.borland.vbroker.NativeMessaging.NMContextData;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.ServiceContext;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.util.VBLogLevel;

import java.util.Map;

import org.omg.PortableServer.POA;

public
class ForwarderExt extends Forwarder
{
    ForwarderExt() { }

    public
    ForwarderExt(ORB orb, POA fwdPoa, Map requestMap, GroupMap groupMap, RequestAgentImpl agent)
    {
        super(orb, fwdPoa, requestMap, groupMap, agent);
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
        boolean ignoreException = false;
        try {
            byte[] id = _fwdPoa.reference_to_id(_this_object());
            // Set right after reference_to_id returns, so only a failure there leads to
            // OBJECT_NOT_EXIST below; a parse failure afterwards leaves oid at 0.
            ignoreException = true;
            String oidStr = new String(id);
            oid = Long.parseLong(oidStr);
        } catch (Exception e) {
            // Only reported at debug level.
            if (_orb._logger != null && _orb._logger.isLoggingAllowed(VBLogLevel.DEBUG)) {
                _orb._logger.debug(null, e);
            }
        }
        if (!ignoreException) {
            throw new org.omg.CORBA.OBJECT_NOT_EXIST();
        }

        int timeout = 0;
        ServiceContext sc;
        // As in Forwarder, only discriminator 1 supplies a wait timeout; without the context, the
        // reply is read without waiting.
        if ((sc = getRequestServiceContext(RequestAgentExCRI.NM_CONTEXT,
           request.serviceContexts())) != null)
        {
            com.mivotro.vbroker.CORBA.portable.InputStream scis =
                _orb.create_cdr_input_stream(sc.context_data);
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

        Long oidL = new Long(oid);
        ForwardRecord record = (ForwardRecord) _requestMap.get(oidL);
        if (record == null) {
            throw new org.omg.CORBA.OBJECT_NOT_EXIST("Async Request has already destroyed");
        }
        // A record whose operation was never set has a null operation, so any call on it fails
        // here with BAD_OPERATION.
        if (!operation.equals(record.getOperation())) {
            throw new org.omg.CORBA.BAD_OPERATION("Async request trying to invoke a different operation");
        }
        // Waits, copies or rethrows the stored outcome, and removes the record unless the manual
        // trash policy is set.
        return checkAndReadReply(oidL, timeout, record, handler);
    }
}
