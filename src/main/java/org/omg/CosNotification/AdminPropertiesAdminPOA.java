/*
 * Server-side skeleton that turns an incoming get_admin or set_admin request into a call on a
 * servant. The instance _invoke looks the operation name up in the shared static table and hands
 * the operation index to the static _invoke. That method unmarshals arguments from the request
 * stream, calls the servant, and marshals either the result or an UnsupportedAdmin exception into
 * a reply built by the handler. Subclasses supply the two operations.
 */
package org.omg.CosNotification;


/**
 * Generated from IDL interface "AdminPropertiesAdmin".
 */

public abstract class AdminPropertiesAdminPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosNotification.AdminPropertiesAdminOperations
{
	// operation name -> {interface index, operation index}
	private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<String, int[]>();
	/**
	 * Filled once at class load. Each entry is {interface index, operation index}, so set_admin
	 * maps to interface 0, operation 1.
	 */
	static
	{
		_methods.put("get_admin", new int[] { 0, 0 });
		_methods.put("set_admin", new int[] { 0, 1 });
	}
	private static final String[] ids = {"IDL:omg.org/CosNotification/AdminPropertiesAdmin:1.0"};
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		// An unknown operation name yields null here and becomes BAD_OPERATION before any input is
		// read.
		int[] method = _methods.get(opName);
		if (method == null)
			throw new org.omg.CORBA.BAD_OPERATION(opName + " not found");
		switch (method[0])
		{
			case 0:
				return org.omg.CosNotification.AdminPropertiesAdminPOA._invoke(this, method[1], _input, handler);
			default:
				// Every entry in the shown table uses interface 0, so this branch is reached only
				// if a new entry carries another interface index.
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	/**
	 * Static and typed on the operations interface, so any implementation of it can be dispatched,
	 * not only this servant.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosNotification.AdminPropertiesAdminOperations obj, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		switch (method)
		{
			case 0: // get_admin
			{
				// The reply stream is created only after get_admin returns, so an exception thrown
				// by the servant propagates without a reply stream.
				_out = handler.createReply();
				org.omg.CosNotification.PropertySeqHelper.write(_out,obj.get_admin());
				break;
			}
			case 1: // set_admin
			{
			try
			{
				// The argument is read before the call, and the normal reply is created only if
				// set_admin returns. UnsupportedAdmin instead produces an exception reply carrying
				// the marshalled exception.
				org.omg.CosNotification.Property[] _arg0=org.omg.CosNotification.PropertySeqHelper.read(_input);
				obj.set_admin(_arg0);
				_out = handler.createReply();
			}
			catch(org.omg.CosNotification.UnsupportedAdmin _ex0)
			{
				_out = handler.createExceptionReply();
				org.omg.CosNotification.UnsupportedAdminHelper.write(_out, _ex0);
			}
				break;
			}
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		return _out;
	}

	/**
	 * Reports the single repository id whatever POA or object id is passed.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		return ids;
	}
}
