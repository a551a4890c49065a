/*
 * Server-side skeleton for Router: the ORB calls _invoke with an operation name, which is looked
 * up in _methods and passed to the static _invoke. That method decodes the arguments, calls the
 * servant's RouterOperations method and creates an empty reply. Subclasses supply send_request and
 * send_multiple_requests, and _this narrows the activated servant to a Router reference.
 */
package org.omg.MessageRouting;

import java.util.Dictionary;
import java.util.Hashtable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class RouterPOA extends Servant implements InvokeHandler, RouterOperations {
	/**
	 * Maps each operation name to {interface index, method index}; 0 is the only interface index,
	 * and the second number selects the case in the static _invoke.
	 */
	private static Dictionary<String, Object> _methods = new Hashtable<>();
	static {
		_methods.put("send_request", new int[] { 0, 0 });
		_methods.put("send_multiple_requests", new int[] { 0, 1 });
	}
	private static String[] __ids = { "IDL:omg.org/MessageRouting/Router:1.0" };

	public Router _this() {
		return RouterHelper.narrow(_this_object());
	}

	public Router _this(ORB orb) {
		return RouterHelper.narrow(_this_object(orb));
	}

	public String[] _all_interfaces(POA poa, byte[] objectId) {
		return __ids;
	}

	public OutputStream _invoke(String method, InputStream input, ResponseHandler handler) {
		int[] val = (int[]) _methods.get(method);
		// Unknown operation names raise BAD_OPERATION before any argument is read.
		if (val == null) {
			throw new BAD_OPERATION();
		}
		switch (val[0]) {
		case 0:
			return _invoke(this, val[1], input, handler);
		}
		throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
	}

	public static OutputStream _invoke(org.omg.MessageRouting.RouterOperations target,
			int _method, InputStream input, ResponseHandler handler) {
		OutputStream out = null;
		switch (_method) {

		case 0: {

			// begin send_request
			org.omg.MessageRouting.RequestInfo _request_info;
			_request_info = org.omg.MessageRouting.RequestInfoHelper.read(input);
			target.send_request(_request_info);
			// The reply is created only after the servant returns, so an exception from
			// send_request propagates without a reply stream; the reply carries no results.
			out = handler.createReply();
			break;
		}

		case 1: {

			// begin send_multiple_requests
			org.omg.MessageRouting.RequestInfo[] _request_info_seq;
			_request_info_seq = org.omg.MessageRouting.RequestInfoSeqHelper.read(input);
			target.send_multiple_requests(_request_info_seq);
			out = handler.createReply();
			break;
		}

		default:
			throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
		}
		return out;
	}
}
