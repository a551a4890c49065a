/*
 * Server-side skeleton base for a structured push consumer: a subclass supplies the operations,
 * and incoming requests are routed by operation name. The instance _invoke looks the name up in
 * _methods, then hands the operation index to this class's static _invoke, or to
 * NotifyPublishPOA's for inherited operations. The static _invoke unmarshals arguments from the
 * request stream, calls the servant, and builds a normal or exception reply through the
 * ResponseHandler.
 */
package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "StructuredPushConsumer".
 */

public abstract class StructuredPushConsumerPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosNotifyComm.StructuredPushConsumerOperations
{
	// operation name -> {interface index, operation index}
	private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<String, int[]>();
	/**
	 * Filled once at class load; interface index 0 is this interface and index 1 the inherited
	 * NotifyPublish operations, matching the switch in _invoke.
	 */
	static
	{
		_methods.put("push_structured_event", new int[] { 0, 0 });
		_methods.put("disconnect_structured_push_consumer", new int[] { 0, 1 });
		_methods.put("offer_change", new int[] { 1, 0 });
	}
	/**
	 * Repository ids returned by _all_interfaces, this interface first.
	 */
	private static final String[] ids = {"IDL:omg.org/CosNotifyComm/StructuredPushConsumer:1.0", "IDL:omg.org/CosNotifyComm/NotifyPublish:1.0"};
	/**
	 * Obtains this servant's object reference from _this_object and narrows it to the typed
	 * interface.
	 */
	public org.omg.CosNotifyComm.StructuredPushConsumer _this()
	{
		org.omg.CORBA.Object __o = _this_object() ;
		org.omg.CosNotifyComm.StructuredPushConsumer __r = org.omg.CosNotifyComm.StructuredPushConsumerHelper.narrow(__o);
		return __r;
	}
	public org.omg.CosNotifyComm.StructuredPushConsumer _this(org.omg.CORBA.ORB orb)
	{
		org.omg.CORBA.Object __o = _this_object(orb) ;
		org.omg.CosNotifyComm.StructuredPushConsumer __r = org.omg.CosNotifyComm.StructuredPushConsumerHelper.narrow(__o);
		return __r;
	}
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		int[] method = _methods.get(opName);
		if (method == null)
			throw new org.omg.CORBA.BAD_OPERATION(opName + " not found");
		switch (method[0])
		{
			case 0:
				return org.omg.CosNotifyComm.StructuredPushConsumerPOA._invoke(this, method[1], _input, handler);
			case 1:
				return org.omg.CosNotifyComm.NotifyPublishPOA._invoke(this, method[1], _input, handler);
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosNotifyComm.StructuredPushConsumerOperations obj, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		switch (method)
		{
			case 0: // push_structured_event
			{
			try
			{
				// The event is read in full before the servant runs; a Disconnected from the
				// servant becomes an exception reply carrying that exception, not a thrown error.
				org.omg.CosNotification.StructuredEvent _arg0=org.omg.CosNotification.StructuredEventHelper.read(_input);
				obj.push_structured_event(_arg0);
				_out = handler.createReply();
			}
			catch(org.omg.CosEventComm.Disconnected _ex0)
			{
				_out = handler.createExceptionReply();
				org.omg.CosEventComm.DisconnectedHelper.write(_out, _ex0);
			}
				break;
			}
			case 1: // disconnect_structured_push_consumer
			{
				obj.disconnect_structured_push_consumer();
				_out = handler.createReply();
				break;
			}
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		return _out;
	}

	/**
	 * Both parameters are ignored; every servant reports the same shared array.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		return ids;
	}
}
