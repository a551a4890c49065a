/*
 * Base class for ProxyPushConsumer servants that routes an incoming request by operation name. The
 * instance _invoke maps the name to an {interface index, operation index} pair and forwards the
 * request, with this as the implementation, to this class's static _invoke for index 0 or to
 * PushConsumerPOA's static _invoke for index 1. The static _invoke reads the supplier argument,
 * calls the servant and builds a normal or exception reply. _this narrows the servant's reference
 * through ProxyPushConsumerHelper, and _all_interfaces reports both repository ids.
 */
package org.omg.CosEventChannelAdmin;


/**
 * Generated from IDL interface "ProxyPushConsumer".
 */

public abstract class ProxyPushConsumerPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosEventChannelAdmin.ProxyPushConsumerOperations
{
	// operation name -> {interface index, operation index}
	private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<String, int[]>();
	/**
	 * Each operation index must match a case number in the target class's static _invoke;
	 * disconnect_push_consumer maps to {1, 1}, so PushConsumerPOA._invoke receives method 1.
	 */
	static
	{
		_methods.put("connect_push_supplier", new int[] { 0, 0 });
		_methods.put("push", new int[] { 1, 0 });
		_methods.put("disconnect_push_consumer", new int[] { 1, 1 });
	}
	/**
	 * The most derived id comes first, then the inherited PushConsumer id; _all_interfaces returns
	 * this same array instance every time.
	 */
	private static final String[] ids = {"IDL:omg.org/CosEventChannelAdmin/ProxyPushConsumer:1.0", "IDL:omg.org/CosEventComm/PushConsumer:1.0"};
	public org.omg.CosEventChannelAdmin.ProxyPushConsumer _this()
	{
		org.omg.CORBA.Object __o = _this_object() ;
		// narrow throws BAD_PARAM if the reference is not a ProxyPushConsumer.
		org.omg.CosEventChannelAdmin.ProxyPushConsumer __r = org.omg.CosEventChannelAdmin.ProxyPushConsumerHelper.narrow(__o);
		return __r;
	}
	public org.omg.CosEventChannelAdmin.ProxyPushConsumer _this(org.omg.CORBA.ORB orb)
	{
		org.omg.CORBA.Object __o = _this_object(orb) ;
		org.omg.CosEventChannelAdmin.ProxyPushConsumer __r = org.omg.CosEventChannelAdmin.ProxyPushConsumerHelper.narrow(__o);
		return __r;
	}
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		int[] method = _methods.get(opName);
		// A name missing from the table, such as pull, fails with BAD_OPERATION before any
		// argument is unmarshalled.
		if (method == null)
			throw new org.omg.CORBA.BAD_OPERATION(opName + " not found");
		switch (method[0])
		{
			case 0:
				return org.omg.CosEventChannelAdmin.ProxyPushConsumerPOA._invoke(this, method[1], _input, handler);
			case 1:
				return org.omg.CosEventComm.PushConsumerPOA._invoke(this, method[1], _input, handler);
			default:
				// Unreachable while the table only holds interface indexes 0 and 1.
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosEventChannelAdmin.ProxyPushConsumerOperations obj, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		switch (method)
		{
			case 0: // connect_push_supplier
			{
			try
			{
				// The supplier reference is read before the servant is called, so an unmarshalling
				// failure happens before connect_push_supplier runs.
				org.omg.CosEventComm.PushSupplier _arg0=org.omg.CosEventComm.PushSupplierHelper.read(_input);
				obj.connect_push_supplier(_arg0);
				// The normal reply is created only after the void call returns, so nothing more is
				// written to it.
				_out = handler.createReply();
			}
			catch(org.omg.CosEventChannelAdmin.AlreadyConnected _ex0)
			{
				// AlreadyConnected becomes an exception reply holding the id written by
				// AlreadyConnectedHelper.write; other exceptions propagate out of _invoke.
				_out = handler.createExceptionReply();
				org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.write(_out, _ex0);
			}
				break;
			}
			default:
				// Only method 0 lives here; push and disconnect_push_consumer are dispatched
				// through PushConsumerPOA.
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		return _out;
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		// poa and obj_id are ignored, so every object served by this class reports the same ids.
		return ids;
	}
}
