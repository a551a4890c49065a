package org.omg.CosNotifyComm;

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

/**
 * Skeleton for StructuredPushSupplier servants; it also dispatches the inherited NotifySubscribe
 * operation, so both repository ids are reported.
 */
public abstract class StructuredPushSupplierPOA extends Servant
				        implements InvokeHandler, StructuredPushSupplierOperations {

    // private members
    static private String[] __ids = { "IDL:omg.org/CosNotifyComm/StructuredPushSupplier:1.0",
		    "IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0" };

    /**
     * Maps operation name to {interface index, method number}; the first entry picks the
     * dispatcher, the second is passed to it.
     */
    static private Dictionary<String, Object> _methods = new Hashtable<>();

    static {
	_methods.put("disconnect_structured_push_supplier", new int[] { 0, 0 });
	// Index 1 routes to the NotifySubscribe dispatcher, whose method 0 is subscription_change.
	_methods.put("subscription_change", new int[] { 1, 0 });
    }

    public org.omg.CosNotifyComm.StructuredPushSupplier _this() {
	return org.omg.CosNotifyComm.StructuredPushSupplierHelper.narrow(super._this_object());
    }

    public org.omg.CosNotifyComm.StructuredPushSupplier _this(ORB orb) {
	return org.omg.CosNotifyComm.StructuredPushSupplierHelper.narrow(super._this_object(orb));
    }

    /**
     * Ignores the POA and object id; every instance reports the same two ids, most derived first.
     */
    public String[] _all_interfaces(POA poa, byte[] objid) {
	return __ids;
    }

//
// Run time "dispatcher". Inputs: 
//	method	- method name
//	in	- input strream
//	rh	- reply handler
// Outputs:
//	An instance of OutputStream containing out, inout and return values
//
    public OutputStream _invoke(String method, InputStream in, ResponseHandler rh) {
	int[] methodInfo = (int[]) _methods.get(method);
	// An operation name not in the table is rejected before anything is read from the stream.
	if (methodInfo == null) {
	    throw new BAD_OPERATION(); // Unknown method
	}

	switch (methodInfo[0]) {
	    case 0: {
		return _invoke(this, methodInfo[1], in, rh); // StructuredPushSupplier
	    }
	    case 1: {
		return org.omg.CosNotifyComm.NotifySubscribePOA._invoke(this, methodInfo[1], in, rh);
	    }
	}
	// Reached only if the table holds an interface index with no case above.
	throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
    }

//
// Static "dispatchers"
//

//
// Method dispatch for interface: StructuredPushSupplier
//
// Inputs:
//	target	- destination object
//	method	- method number
//	in	- input stream with parameters
//	rh	- reply handler
// Outputs:
//	An instance of OutputStream containing out, inout parameters
//
    public static OutputStream _invoke(
		    StructuredPushSupplierOperations target, int method, InputStream in, ResponseHandler rh) {
	Object result = null;
	// Only method 0 belongs to this interface; inherited operations never reach here because the
	// table sends them elsewhere.
	switch (method) {
	    case 0: {
		// disconnect_structured_push_supplier
		target.disconnect_structured_push_supplier();
		// The operation has no results, so the reply carries nothing beyond the header.
		return rh.createReply();
	    }
	    default:
		throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
	}
    }

}
