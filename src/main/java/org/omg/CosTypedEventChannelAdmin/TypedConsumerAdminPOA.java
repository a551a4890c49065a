/*
 * Serves remote calls on a TypedConsumerAdmin, covering both its own two typed operations and the
 * two it inherits from ConsumerAdmin. The instance `_invoke` maps an operation name to {interface
 * level, index}. Level 0 goes to this class's static `_invoke`, and level 1 goes to
 * ConsumerAdminPOA's static `_invoke`, with this servant passed as the implementation in both
 * cases. `_all_interfaces` reports both repository ids.
 */
package org.omg.CosTypedEventChannelAdmin;


/**
 * Generated from IDL interface "TypedConsumerAdmin".
 */

public abstract class TypedConsumerAdminPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosTypedEventChannelAdmin.TypedConsumerAdminOperations
{
	// operation name -> {interface index, operation index}
	private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<String, int[]>();
	/**
	 * Level 0 indexes must match the case labels of this class's static `_invoke`. Level 1 indexes
	 * must match those expected by ConsumerAdminPOA. For example, "obtain_pull_supplier" maps to
	 * {1, 1}, which runs ConsumerAdminPOA's operation 1 on this servant.
	 */
	static
	{
		_methods.put("obtain_typed_pull_supplier", new int[] { 0, 0 });
		_methods.put("obtain_typed_push_supplier", new int[] { 0, 1 });
		_methods.put("obtain_push_supplier", new int[] { 1, 0 });
		_methods.put("obtain_pull_supplier", new int[] { 1, 1 });
	}
	/**
	 * Lists the most derived interface first, followed by the inherited one.
	 */
	private static final String[] ids = {"IDL:omg.org/CosTypedEventChannelAdmin/TypedConsumerAdmin:1.0", "IDL:omg.org/CosEventChannelAdmin/ConsumerAdmin:1.0"};
	public org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin _this()
	{
		org.omg.CORBA.Object __o = _this_object() ;
		org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin __r = org.omg.CosTypedEventChannelAdmin.TypedConsumerAdminHelper.narrow(__o);
		return __r;
	}
	public org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin _this(org.omg.CORBA.ORB orb)
	{
		org.omg.CORBA.Object __o = _this_object(orb) ;
		org.omg.CosTypedEventChannelAdmin.TypedConsumerAdmin __r = org.omg.CosTypedEventChannelAdmin.TypedConsumerAdminHelper.narrow(__o);
		return __r;
	}
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		int[] method = _methods.get(opName);
		// Unknown names fail with BAD_OPERATION, and the message carries the requested name.
		if (method == null)
			throw new org.omg.CORBA.BAD_OPERATION(opName + " not found");
		switch (method[0])
		{
			case 0:
				return org.omg.CosTypedEventChannelAdmin.TypedConsumerAdminPOA._invoke(this, method[1], _input, handler);
			case 1:
				// Inherited operations reuse the parent skeleton's dispatch, which works because
				// this servant implements those operations too.
				return org.omg.CosEventChannelAdmin.ConsumerAdminPOA._invoke(this, method[1], _input, handler);
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosTypedEventChannelAdmin.TypedConsumerAdminOperations obj, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		switch (method)
		{
			case 0: // obtain_typed_pull_supplier
			{
			try
			{
				// Reads the interface name argument from the request.
				java.lang.String _arg0=_input.read_string();
				// The reply is created before the implementation runs. If the implementation
				// throws InterfaceNotSupported, the catch below replaces `_out` with an exception
				// reply.
				_out = handler.createReply();
				org.omg.CosTypedEventChannelAdmin.TypedProxyPullSupplierHelper.write(_out,obj.obtain_typed_pull_supplier(_arg0));
			}
			catch(org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported _ex0)
			{
				_out = handler.createExceptionReply();
				org.omg.CosTypedEventChannelAdmin.InterfaceNotSupportedHelper.write(_out, _ex0);
			}
				break;
			}
			case 1: // obtain_typed_push_supplier
			{
			try
			{
				java.lang.String _arg0=_input.read_string();
				// Follows the same order as case 0, but a NoSuchImplementation thrown by the
				// implementation is what turns into an exception reply.
				_out = handler.createReply();
				org.omg.CosEventChannelAdmin.ProxyPushSupplierHelper.write(_out,obj.obtain_typed_push_supplier(_arg0));
			}
			catch(org.omg.CosTypedEventChannelAdmin.NoSuchImplementation _ex0)
			{
				_out = handler.createExceptionReply();
				org.omg.CosTypedEventChannelAdmin.NoSuchImplementationHelper.write(_out, _ex0);
			}
				break;
			}
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		// Returns either the normal reply or the exception reply built in the matching case.
		return _out;
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		// Returns the shared static array, not a copy.
		return ids;
	}
}
