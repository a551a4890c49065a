/*
 * Client stub for SequencePullConsumer that builds on _NotifyPublishStub, so offer_change is
 * inherited and only disconnect_sequence_pull_consumer is added. That call carries no arguments
 * and declares no user exceptions, so any ApplicationException from a remote reply becomes
 * UNKNOWN. Remote and colocated routes are chosen and retried in the same loop pattern as the
 * parent stub.
 */
package org.omg.CosNotifyComm;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ServantObjectExt;

public class _SequencePullConsumerStub extends org.omg.CosNotifyComm._NotifyPublishStub
			implements org.omg.CosNotifyComm.SequencePullConsumer {

    private static final long serialVersionUID = 1L;

    // Constructor
    public _SequencePullConsumerStub() {
	super();
    }

    // Type strings for this class and its superclases
    private static String[] __ids = { "IDL:omg.org/CosNotifyComm/SequencePullConsumer:1.0",
		    "IDL:omg.org/CosNotifyComm/NotifyPublish:1.0" };

    /**
     * Replaces the parent's list so that both this interface's id and NotifyPublish are reported.
     */
    public String[] _ids() {
	return __ids;
    }

    /**
     * This hides the parent's field, so the preinvoke below uses SequencePullConsumerOperations.
     */
    public final static Class<?> _opsClass = SequencePullConsumerOperations.class;

    // Operations

    // IDL operations
    public void disconnect_sequence_pull_consumer() {
	while (true) {
	    if (!this._is_local()) {
		org.omg.CORBA.portable.InputStream _in = null;
		try {
		    org.omg.CORBA.portable.OutputStream _out = _request("disconnect_sequence_pull_consumer", true);

		    // Nothing is written before sending because the operation takes no arguments.
		    _in = _invoke(_out);
		    return;
		} catch (org.omg.CORBA.portable.ApplicationException _ex) {
		    String _id = _ex.getId();
		    // No user exception is declared, so every id ends up as UNKNOWN.
		    throw new UNKNOWN("Unexpected User Exception: " + _id);
		} catch (org.omg.CORBA.portable.RemarshalException _rm) {
		    continue;
		} finally {
		    this._releaseReply(_in);
		}
	    } else {
		org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("disconnect_sequence_pull_consumer", _opsClass);
		if (_so == null) {
		    // A null servant means the local route is refused for now, so the call is retried.
		    continue;
		}
		org.omg.CosNotifyComm.SequencePullConsumerOperations _self = (org.omg.CosNotifyComm.SequencePullConsumerOperations) _so.servant;
		try {
		    // *** implementation of disconnect_sequence_pull_consumer
		    _self.disconnect_sequence_pull_consumer();
		    // *** end of implementation ***
		    if (_so instanceof ServantObjectExt) {
			((ServantObjectExt) _so).normalCompletion();
		    }
		} catch (RuntimeException exc) {
		    if (_so instanceof ServantObjectExt) {
			((ServantObjectExt) _so).exceptionalCompletion(exc);
		    }
		    throw exc;
		} catch (Error exc) {
		    if (_so instanceof ServantObjectExt) {
			((ServantObjectExt) _so).exceptionalCompletion(exc);
		    }
		    throw exc;
		} finally {
		    // The servant is released on every exit from the try.
		    this._servant_postinvoke(_so);
		}
		return;
	    }
	}
    }

}
