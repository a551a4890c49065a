/*
 * Client stub for NotifyPublish whose offer_change sends the added and deled EventType sequences
 * either as a remote request or, for a colocated object, as a direct call on the servant. Each
 * pass of the loop chooses the route with _is_local. A RemarshalException or a null servant from
 * _servant_preinvoke sends it round again. A remote InvalidEventType reply is read back and thrown
 * as that type, and any other user exception id becomes UNKNOWN.
 */
package org.omg.CosNotifyComm;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.ServantObjectExt;

public class _NotifyPublishStub extends ObjectImpl implements NotifyPublish {

    private static final long serialVersionUID = 1L;

    // Constructor
    public _NotifyPublishStub() {
	super();
    }

    // Type strings for this class and its superclases
    private static String[] __ids = { "IDL:omg.org/CosNotifyComm/NotifyPublish:1.0" };

    public String[] _ids() {
	return __ids;
    }

    /**
     * The servant returned by _servant_preinvoke on the local path is cast to this operations
     * type.
     */
    public final static Class<?> _opsClass = NotifyPublishOperations.class;

    // Operations

    // IDL operations
    public void offer_change(
		    // in
		    org.omg.CosNotification.EventType added[],
		    // in
		    org.omg.CosNotification.EventType deled[]) throws org.omg.CosNotifyComm.InvalidEventType {
	while (true) {
	    if (!this._is_local()) {
		org.omg.CORBA.portable.InputStream _in = null;
		try {
		    // The true argument asks for a reply, so _invoke returns the reply stream or throws.
		    org.omg.CORBA.portable.OutputStream _out = _request("offer_change", true);
		    // added goes on the wire before deled.
		    org.omg.CosNotification.EventTypeSeqHelper.write(_out, added);
		    org.omg.CosNotification.EventTypeSeqHelper.write(_out, deled);
		    _in = _invoke(_out);
		    return;
		} catch (org.omg.CORBA.portable.ApplicationException _ex) {
		    String _id = _ex.getId();
		    if (_id.equals(org.omg.CosNotifyComm.InvalidEventTypeHelper.id())) {
			throw org.omg.CosNotifyComm.InvalidEventTypeHelper.read(_ex.getInputStream());
		    } else {
			throw new UNKNOWN("Unexpected User Exception: " + _id);
		    }
		} catch (org.omg.CORBA.portable.RemarshalException _rm) {
		    // The ORB wants the request rebuilt, so the loop starts over from the locality check.
		    continue;
		} finally {
		    // _in is still null here when _invoke threw before returning a reply.
		    this._releaseReply(_in);
		}
	    } else {
		org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("offer_change", _opsClass);
		if (_so == null) {
		    continue;
		}
		org.omg.CosNotifyComm.NotifyPublishOperations _self = (org.omg.CosNotifyComm.NotifyPublishOperations) _so.servant;
		try {
		    // *** implementation of offer_change ***
		    _self.offer_change(added, deled);
		    // *** end of implementation ***
		    if (_so instanceof ServantObjectExt) {
			((ServantObjectExt) _so).normalCompletion();
		    }
		} catch (org.omg.CosNotifyComm.InvalidEventType exc) {
		    // The completion hook is told of the exception, which is then rethrown unchanged.
		    if (_so instanceof ServantObjectExt) {
			((ServantObjectExt) _so).exceptionalCompletion(exc);
		    }
		    throw exc;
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
		    // Pairs with the preinvoke above on every exit, normal or thrown.
		    this._servant_postinvoke(_so);
		}
		return;
	    }
	}
    }

}
