/*
 * Base class for ProxyPullSupplier servants that routes an incoming request by operation name. The
 * instance _invoke looks the name up in a static table of {interface index, operation index} pairs
 * and passes the request, with this as the implementation, to this class's static _invoke for
 * index 0 or to PullSupplierPOA's static _invoke for index 1. The static _invoke unmarshals the
 * argument, calls the servant and builds a normal or exception reply. _this turns the servant into
 * a typed reference through ProxyPullSupplierHelper.narrow, and _all_interfaces reports both
 * repository ids.
 */
package org.omg.CosEventChannelAdmin;


/**
 * Generated from IDL interface "ProxyPullSupplier".
 */

public abstract class ProxyPullSupplierPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosEventChannelAdmin.ProxyPullSupplierOperations
{
	// operation name -> {interface index, operation index}
	private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<String, int[]>();
	/**
	 * The operation index must match a case number in the named class's static _invoke; for
	 * example try_pull maps to {1, 1}, so PullSupplierPOA._invoke receives method 1.
	 */
	static
	{
		_methods.put("connect_pull_consumer", new int[] { 0, 0 });
		_methods.put("pull", new int[] { 1, 0 });
		_methods.put("try_pull", new int[] { 1, 1 });
		_methods.put("disconnect_pull_supplier", new int[] { 1, 2 });
	}
	/**
	 * The most derived id comes first, then the inherited PullSupplier id; _all_interfaces hands
	 * out this same array instance on every call.
	 */
	private static final String[] ids = {"IDL:omg.org/CosEventChannelAdmin/ProxyPullSupplier:1.0", "IDL:omg.org/CosEventComm/PullSupplier:1.0"};
	public org.omg.CosEventChannelAdmin.ProxyPullSupplier _this()
	{
		org.omg.CORBA.Object __o = _this_object() ;
		// narrow throws BAD_PARAM if the reference does not turn out to be a ProxyPullSupplier.
		org.omg.CosEventChannelAdmin.ProxyPullSupplier __r = org.omg.CosEventChannelAdmin.ProxyPullSupplierHelper.narrow(__o);
		return __r;
	}
	public org.omg.CosEventChannelAdmin.ProxyPullSupplier _this(org.omg.CORBA.ORB orb)
	{
		org.omg.CORBA.Object __o = _this_object(orb) ;
		org.omg.CosEventChannelAdmin.ProxyPullSupplier __r = org.omg.CosEventChannelAdmin.ProxyPullSupplierHelper.narrow(__o);
		return __r;
	}
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		int[] method = _methods.get(opName);
		// A name absent from the table, such as push, is rejected with BAD_OPERATION before any
		// argument is read.
		if (method == null)
			throw new org.omg.CORBA.BAD_OPERATION(opName + " not found");
		switch (method[0])
		{
			case 0:
				return org.omg.CosEventChannelAdmin.ProxyPullSupplierPOA._invoke(this, method[1], _input, handler);
			case 1:
				return org.omg.CosEventComm.PullSupplierPOA._invoke(this, method[1], _input, handler);
			default:
				// Unreachable while the table only holds interface indexes 0 and 1.
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosEventChannelAdmin.ProxyPullSupplierOperations obj, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		switch (method)
		{
			case 0: // connect_pull_consumer
			{
			try
			{
				// The argument is unmarshalled before the servant is called, so a failure in
				// reading it happens before connect_pull_consumer runs.
				org.omg.CosEventComm.PullConsumer _arg0=org.omg.CosEventComm.PullConsumerHelper.read(_input);
				obj.connect_pull_consumer(_arg0);
				// The normal reply is created only after the call returns; the operation is void,
				// so nothing further is written to it.
				_out = handler.createReply();
			}
			catch(org.omg.CosEventChannelAdmin.AlreadyConnected _ex0)
			{
				// AlreadyConnected becomes an exception reply carrying the id written by
				// AlreadyConnectedHelper.write; any other exception propagates out of _invoke.
				_out = handler.createExceptionReply();
				org.omg.CosEventChannelAdmin.AlreadyConnectedHelper.write(_out, _ex0);
			}
				break;
			}
			default:
				// Only method 0 is handled here; the inherited pull operations are dispatched
				// through PullSupplierPOA instead.
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		return _out;
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		// The result ignores poa and obj_id, so every object served by this class reports the same
		// ids.
		return ids;
	}
}
