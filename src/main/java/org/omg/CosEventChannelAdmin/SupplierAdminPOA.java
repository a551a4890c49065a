/*
 * Server-side skeleton base for SupplierAdmin servants. The ORB calls the instance _invoke with a
 * request's operation name, which the static table maps to an index handled by the static _invoke.
 * Both operations take no arguments. The static _invoke writes the proxy reference returned by the
 * servant into a normal reply through the matching helper.
 */
package org.omg.CosEventChannelAdmin;


/**
 * Generated from IDL interface "SupplierAdmin".
 */

public abstract class SupplierAdminPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosEventChannelAdmin.SupplierAdminOperations
{
	// operation name -> {interface index, operation index}
	private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<String, int[]>();
	/**
	 * Both operations belong to this interface, index 0. "obtain_push_consumer" is case 0 and
	 * "obtain_pull_consumer" is case 1 in the static _invoke.
	 */
	static
	{
		_methods.put("obtain_push_consumer", new int[] { 0, 0 });
		_methods.put("obtain_pull_consumer", new int[] { 0, 1 });
	}
	private static final String[] ids = {"IDL:omg.org/CosEventChannelAdmin/SupplierAdmin:1.0"};
	public org.omg.CosEventChannelAdmin.SupplierAdmin _this()
	{
		org.omg.CORBA.Object __o = _this_object() ;
		org.omg.CosEventChannelAdmin.SupplierAdmin __r = org.omg.CosEventChannelAdmin.SupplierAdminHelper.narrow(__o);
		return __r;
	}
	public org.omg.CosEventChannelAdmin.SupplierAdmin _this(org.omg.CORBA.ORB orb)
	{
		org.omg.CORBA.Object __o = _this_object(orb) ;
		org.omg.CosEventChannelAdmin.SupplierAdmin __r = org.omg.CosEventChannelAdmin.SupplierAdminHelper.narrow(__o);
		return __r;
	}
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		int[] method = _methods.get(opName);
		if (method == null)
			throw new org.omg.CORBA.BAD_OPERATION(opName + " not found");
		// Only interface index 0 exists here, so the default branch can be reached only if the
		// table holds some other index.
		switch (method[0])
		{
			case 0:
				return org.omg.CosEventChannelAdmin.SupplierAdminPOA._invoke(this, method[1], _input, handler);
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosEventChannelAdmin.SupplierAdminOperations obj, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		switch (method)
		{
			case 0: // obtain_push_consumer
			{
				// The reply stream is created before the servant is called. An exception from
				// obtain_push_consumer propagates out of _invoke rather than being written into
				// that reply.
				_out = handler.createReply();
				org.omg.CosEventChannelAdmin.ProxyPushConsumerHelper.write(_out,obj.obtain_push_consumer());
				break;
			}
			case 1: // obtain_pull_consumer
			{
				_out = handler.createReply();
				org.omg.CosEventChannelAdmin.ProxyPullConsumerHelper.write(_out,obj.obtain_pull_consumer());
				break;
			}
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		return _out;
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		return ids;
	}
}
