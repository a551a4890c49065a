/*
 * Server-side skeleton for TypedPullSupplier servants. The ORB calls _invoke with an operation
 * name. That name is looked up in a static table and routed to the static _invoke of the skeleton
 * that declares the operation. No table entry points at this class's own _invoke. _all_interfaces
 * reports the repository ids the servant answers to. _this turns the servant into a reference
 * narrowed through the helper.
 */
package org.omg.CosTypedNotifyComm;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * POA skeleton for TypedPullSupplier servants; operations are dispatched to
 * the skeletons of the inherited interfaces.
 */
public abstract class TypedPullSupplierPOA extends Servant implements
		InvokeHandler, TypedPullSupplierOperations {

	/**
	 * The most-derived id comes first. After it comes each interface whose skeleton the table
	 * routes operations to.
	 */
	private static String[] __ids = {
			"IDL:omg.org/CosTypedNotifyComm/TypedPullSupplier:1.0",
			"IDL:omg.org/CosTypedEventComm/TypedPullSupplier:1.0",
			"IDL:omg.org/CosEventComm/PullSupplier:1.0",
			"IDL:omg.org/CosNotifyComm/NotifySubscribe:1.0" };

	/**
	 * Each value is {skeleton, operation index}. Skeleton 0 is this class, 1 is
	 * CosTypedEventComm.TypedPullSupplierPOA, 2 is CosEventComm.PullSupplierPOA and 3 is
	 * CosNotifyComm.NotifySubscribePOA. The index is passed as opId to that skeleton's _invoke, so
	 * it must match that skeleton's numbering. For example, try_pull maps to {2, 1}.
	 */
	private static java.util.Dictionary<String, java.lang.Object> _methods = new java.util.Hashtable<String, java.lang.Object>();
	static {
		_methods.put("get_typed_supplier", new int[] { 1, 0 });
		_methods.put("pull", new int[] { 2, 0 });
		_methods.put("try_pull", new int[] { 2, 1 });
		_methods.put("disconnect_pull_supplier", new int[] { 2, 2 });
		_methods.put("subscription_change", new int[] { 3, 0 });
	}

	public TypedPullSupplier _this() {
		return TypedPullSupplierHelper.narrow(super._this_object());
	}

	public TypedPullSupplier _this(org.omg.CORBA.ORB orb) {
		return TypedPullSupplierHelper.narrow(super._this_object(orb));
	}

	public String[] _all_interfaces(POA poa, byte[] obj_id) {
		return __ids;
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String opName,
			InputStream _is, ResponseHandler handler) {
		int[] _opData = (int[]) _methods.get(opName);
		// An operation name missing from the table fails here, before any argument is read from
		// the stream.
		if (_opData == null) {
			throw new BAD_OPERATION();
		}
		switch (_opData[0]) {
		case 0: {
			return _invoke(this, _opData[1], _is, handler);
		}
		case 1: {
			return org.omg.CosTypedEventComm.TypedPullSupplierPOA._invoke(this,
					_opData[1], _is, handler);
		}
		case 2: {
			return org.omg.CosEventComm.PullSupplierPOA._invoke(this,
					_opData[1], _is, handler);
		}
		case 3: {
			return org.omg.CosNotifyComm.NotifySubscribePOA._invoke(this,
					_opData[1], _is, handler);
		}
		}
		// Reached only when a table entry names a skeleton number outside 0 to 3.
		throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
	}

	/**
	 * Target of case 0. No table entry uses it, and it always returns null.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(
			TypedPullSupplierOperations self, int opId, InputStream _input,
			org.omg.CORBA.portable.ResponseHandler handler) {

		/* no local methods, return null */
		return null;
	}
}
