/*
 * Server-side skeleton for TypedPushConsumer servants. _invoke looks up the operation name in a
 * static table and forwards the call to the static _invoke of the inherited skeleton that defines
 * it. The table has no entry for this class's own _invoke. _all_interfaces lists the repository
 * ids this servant supports. _this narrows the activated servant's reference through
 * TypedPushConsumerHelper.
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
 * POA skeleton for TypedPushConsumer servants; operations are dispatched to
 * the skeletons of the inherited interfaces.
 */
public abstract class TypedPushConsumerPOA extends Servant implements
		InvokeHandler, TypedPushConsumerOperations {

	/**
	 * Listed most-derived first, followed by every interface whose skeleton the table dispatches
	 * to.
	 */
	private static String[] __ids = {
			"IDL:omg.org/CosTypedNotifyComm/TypedPushConsumer:1.0",
			"IDL:omg.org/CosTypedEventComm/TypedPushConsumer:1.0",
			"IDL:omg.org/CosEventComm/PushConsumer:1.0",
			"IDL:omg.org/CosNotifyComm/NotifyPublish:1.0" };

	/**
	 * Values are {skeleton, operation index}: 1 is CosTypedEventComm.TypedPushConsumerPOA, 2 is
	 * CosEventComm.PushConsumerPOA and 3 is CosNotifyComm.NotifyPublishPOA. The index goes to that
	 * skeleton's _invoke as opId, so it has to follow that skeleton's numbering. For example,
	 * disconnect_push_consumer maps to {2, 1}.
	 */
	private static java.util.Dictionary<String, Object> _methods = new java.util.Hashtable<String, Object>();
	static {
		_methods.put("get_typed_consumer", new int[] { 1, 0 });
		_methods.put("push", new int[] { 2, 0 });
		_methods.put("disconnect_push_consumer", new int[] { 2, 1 });
		_methods.put("offer_change", new int[] { 3, 0 });
	}

	public TypedPushConsumer _this() {
		return TypedPushConsumerHelper.narrow(super._this_object());
	}

	public TypedPushConsumer _this(org.omg.CORBA.ORB orb) {
		return TypedPushConsumerHelper.narrow(super._this_object(orb));
	}

	public String[] _all_interfaces(POA poa, byte[] obj_id) {
		return __ids;
	}

	public org.omg.CORBA.portable.OutputStream _invoke(String opName,
			InputStream _is, ResponseHandler handler) {
		int[] _opData = (int[]) _methods.get(opName);
		// An unknown operation name is rejected before the argument stream is touched.
		if (_opData == null) {
			throw new BAD_OPERATION();
		}
		switch (_opData[0]) {
		case 0: {
			return _invoke(this, _opData[1], _is, handler);
		}
		case 1: {
			return org.omg.CosTypedEventComm.TypedPushConsumerPOA
					._invoke(this, _opData[1], _is, handler);
		}
		case 2: {
			return org.omg.CosEventComm.PushConsumerPOA._invoke(this,
					_opData[1], _is, handler);
		}
		case 3: {
			return org.omg.CosNotifyComm.NotifyPublishPOA._invoke(this,
					_opData[1], _is, handler);
		}
		}
		// Only reachable when a table entry holds a skeleton number other than 0 to 3.
		throw new BAD_OPERATION(2, CompletionStatus.COMPLETED_NO);
	}

	/**
	 * Case 0 target, which no table entry uses. It returns null.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(
			TypedPushConsumerOperations self, int opId, InputStream _input,
			ResponseHandler handler) {

		/* no local methods, return null */
		return null;
	}
}
