/*
 * Forwards GIOP requests that arrive on callback connections, using a CallbackRecordManager to
 * find or create a forwarding record for each request. _invoke takes the raw request message from
 * the stream and resolves its record. It then lets the record make the call and turns the result
 * into the reply for this request. Records whose target is missing or unreachable are dropped, and
 * once the message has been obtained it is destroyed on every path.
 */
package com.mivotro.vbroker.gatekeeper;

import com.mivotro.vbroker.GIOP.GiopConnection;
import com.mivotro.vbroker.GIOP.GiopProtocolAdapter;
import com.mivotro.vbroker.GIOP.RequestMessage;
import com.mivotro.vbroker.IOP.IOR;
import com.mivotro.vbroker.orb.ORB;
import com.mivotro.vbroker.orb.ServerThreadInfo;
import com.mivotro.vbroker.util.VBLogLevel;

import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TIMEOUT;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;

public class CallbackForwarder extends Forwarder {
    static final byte[] ID_BYTES = new byte[] { 0 };
    CallbackForwarder(ORB orb, GIOPProxyImpl giopProxy) {
	_orb = orb;
	_manager = new CallbackRecordManager(_orb, giopProxy);
    }

    /**
     * Builds a record from the target's IOR, so target must be an instance of this ORB's own
     * CORBA.Object class or the cast fails.
     */
    ForwardRecord createRecord(org.omg.CORBA.Object target, GiopConnection conn) {
	IOR ior = ((com.mivotro.vbroker.CORBA.Object)target)._ior();
	return ((CallbackRecordManager)_manager).createRecord(ior, conn);
    }

    public OutputStream _invoke(String method, InputStream _in, ResponseHandler handler) {
	ForwardRecord rec = null;
	RequestMessage req = null;
	try {
	    req = (RequestMessage)((com.mivotro.vbroker.GIOP.InputStream)_in).message();
	    // The handler must be the GIOP adapter's ResponseHandlerImpl, whose thread info is passed
	    // on to the forwarded call.
	    ServerThreadInfo threadInfo = ((GiopProtocolAdapter.ResponseHandlerImpl)handler).threadInfo;
	    rec = _manager.getRecord(req, this);
	    if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) ) {
		LOG._logger.debug("getRecord[" + (int)(_manager.getHitRate() * 100) + "%]: " + rec);
	    }
	    return replyToReply(rec.invoke(req, threadInfo), handler);
        } catch (SystemException ex) {
	    if ((LOG._logger != null) && LOG._logger.isLoggingAllowed(VBLogLevel.DEBUG) ) {
		LOG._logger.debug("CallbackForwarder._invoke : Caught " + ex.toString(), ex);
	    }
	    // Only these four exceptions, which signal a missing or unreachable target, remove the
	    // record. The exception is rethrown in every case.
	    if (ex instanceof OBJECT_NOT_EXIST
	     || ex instanceof TRANSIENT
	     || ex instanceof COMM_FAILURE
	     || ex instanceof TIMEOUT) {
		((CallbackRecordManager)_manager).removeCallbackRecord(rec);
	    }
	    throw ex;
        } finally {
	    if (req != null) {
		req.destroy();
	    }
        }
    }
}
