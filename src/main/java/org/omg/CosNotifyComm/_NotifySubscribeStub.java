/*
 * Client stub for NotifySubscribe whose subscription_change passes two EventType sequences, added
 * and deled, to the target object. When the object is remote it marshals both sequences into a
 * reply-expecting request. When it is colocated it calls the servant obtained from
 * _servant_preinvoke and always releases it with _servant_postinvoke. The enclosing loop retries
 * the whole call after a RemarshalException or when no local servant is handed out.
 * InvalidEventType is the only user exception rebuilt from a remote reply, and other ids are
 * reported as UNKNOWN.
 */
package org.omg.CosNotifyComm;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.ServantObjectExt;

public class _NotifySubscribeStub extends ObjectImpl implements org.omg.CosNotifyComm.NotifySubscribe {

    private static final long serialVersionUID = 1L;

    // Constructor
    public _NotifySubscribeStub() {
	super();
    }

    // Type strings for this class and its superclases
    private static String[] __ids = { "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0" };

    public String[] _ids() {
	return __ids;
    }

    /**
     * This operations type is given to _servant_preinvoke, and the returned servant is cast to it.
     */
    public final static Class<?> _opsClass = NotifySubscribeOperations.class;

    // Operations

    // IDL operations
    public void subscription_change(
		    // in
		    org.omg.CosNotification.EventType added[],
		    // in
		    org.omg.CosNotification.EventType deled[]) throws org.omg.CosNotifyComm.InvalidEventType {
	while (true) {
	    if (!this._is_local()) {
		org.omg.CORBA.portable.InputStream _in = null;
		try {
		    // The operation name and argument order here are what the server side dispatches and
		    // reads by.
		    org.omg.CORBA.portable.OutputStream _out = _request("subscription_change", true);
		    org.omg.CosNotification.EventTypeSeqHelper.write(_out, added);
		    org.omg.CosNotification.EventTypeSeqHelper.write(_out, deled);
		    _in = _invoke(_out);
		    return;
		} catch (org.omg.CORBA.portable.ApplicationException _ex) {
		    String _id = _ex.getId();
		    if (_id.equals(org.omg.CosNotifyComm.InvalidEventTypeHelper.id())) {
			// The helper rebuilds the declared exception from the reply body carried by the
			// ApplicationException.
			throw org.omg.CosNotifyComm.InvalidEventTypeHelper.read(_ex.getInputStream());
		    } else {
			throw new UNKNOWN("Unexpected User Exception: " + _id);
		    }
		} catch (org.omg.CORBA.portable.RemarshalException _rm) {
		    // The request must be built afresh, so the loop goes back and rechecks locality.
		    continue;
		} finally {
		    this._releaseReply(_in);
		}
	    } else {
		org.omg.CORBA.portable.ServantObject _so = _servant_preinvoke("subscription_change", _opsClass);
		if (_so == null) {
		    // No usable local servant this time, so the loop tries again.
		    continue;
		}
		org.omg.CosNotifyComm.NotifySubscribeOperations _self = (org.omg.CosNotifyComm.NotifySubscribeOperations) _so.servant;
		try {
		    // *** implementation of subscription_change ***
		    _self.subscription_change(added, deled);
		    // *** end of implementation ***
		    if (_so instanceof ServantObjectExt) {
			((ServantObjectExt) _so).normalCompletion();
		    }
		} catch (org.omg.CosNotifyComm.InvalidEventType exc) {
		    // ServantObjectExt completion hooks are notified before the exception propagates.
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
		    // This runs whether the servant call returned or threw, closing the preinvoke.
		    this._servant_postinvoke(_so);
		}
		return;
	    }
	}
    }

}
