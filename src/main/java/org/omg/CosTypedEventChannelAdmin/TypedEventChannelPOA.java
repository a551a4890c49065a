/*
 * Serves remote calls on a TypedEventChannel by forwarding "for_consumers", "for_suppliers" and
 * "destroy" to an implementation of TypedEventChannelOperations. The instance `_invoke` looks the
 * name up in `_methods` and sends level 0 to the static `_invoke`. The static `_invoke` writes the
 * returned admin reference or an empty reply. None of these operations declares a user exception,
 * so any exception from the implementation propagates to the ORB.
 */
package org.omg.CosTypedEventChannelAdmin;


/**
 * Generated from IDL interface "TypedEventChannel".
 */

public abstract class TypedEventChannelPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosTypedEventChannelAdmin.TypedEventChannelOperations
{
	// operation name -> {interface index, operation index}
	private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<String, int[]>();
	/**
	 * The indexes must match the case labels of the static `_invoke`.
	 */
	static
	{
		_methods.put("for_consumers", new int[] { 0, 0 });
		_methods.put("for_suppliers", new int[] { 0, 1 });
		_methods.put("destroy", new int[] { 0, 2 });
	}
	private static final String[] ids = {"IDL:omg.org/CosTypedEventChannelAdmin/TypedEventChannel:1.0"};
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		int[] method = _methods.get(opName);
		// A name that is not one of the three operations fails with BAD_OPERATION, and the message
		// carries the name.
		if (method == null)
			throw new org.omg.CORBA.BAD_OPERATION(opName + " not found");
		switch (method[0])
		{
			case 0:
				return org.omg.CosTypedEventChannelAdmin.TypedEventChannelPOA._invoke(this, method[1], _input, handler);
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosTypedEventChannelAdmin.TypedEventChannelOperations obj, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		switch (method)
		{
			case 0: // for_consumers
			{
				// The reply is created first, then the implementation's TypedConsumerAdmin is
				// marshalled into it.
				_out = handler.createReply();
				org.omg.CosTypedEventChannelAdmin.TypedConsumerAdminHelper.write(_out,obj.for_consumers());
				break;
			}
			case 1: // for_suppliers
			{
				_out = handler.createReply();
				org.omg.CosTypedEventChannelAdmin.TypedSupplierAdminHelper.write(_out,obj.for_suppliers());
				break;
			}
			case 2: // destroy
			{
				// The channel is destroyed before the reply is created, so a failure in `destroy`
				// produces no normal reply.
				obj.destroy();
				_out = handler.createReply();
				break;
			}
			default:
				// Reached only if an index that no case handles is passed in, for example by
				// another skeleton.
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		return _out;
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		return ids;
	}
}
