/*
 * Server-side skeleton that dispatches FilterAdmin requests. The instance _invoke finds the
 * operation name in _methods, gets an interface index and an operation index, and passes the
 * operation index to the static _invoke. That method reads the arguments, calls the servant, and
 * writes either a normal reply or a FilterNotFound exception reply. An unknown name raises
 * BAD_OPERATION.
 */
package org.omg.CosNotifyFilter;


/**
 * Generated from IDL interface "FilterAdmin".
 */

public abstract class FilterAdminPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosNotifyFilter.FilterAdminOperations
{
	// operation name -> {interface index, operation index}
	private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<String, int[]>();
	/**
	 * Every entry uses interface index 0, and each operation index must match its case in the
	 * static _invoke.
	 */
	static
	{
		_methods.put("add_filter", new int[] { 0, 0 });
		_methods.put("remove_filter", new int[] { 0, 1 });
		_methods.put("get_filter", new int[] { 0, 2 });
		_methods.put("get_all_filters", new int[] { 0, 3 });
		_methods.put("remove_all_filters", new int[] { 0, 4 });
	}
	private static final String[] ids = {"IDL:omg.org/CosNotifyFilter/FilterAdmin:1.0"};
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		int[] method = _methods.get(opName);
		// A name missing from the map is rejected before any argument is read.
		if (method == null)
			throw new org.omg.CORBA.BAD_OPERATION(opName + " not found");
		switch (method[0])
		{
			case 0:
				return org.omg.CosNotifyFilter.FilterAdminPOA._invoke(this, method[1], _input, handler);
			default:
				// Only index 0 is registered, so this branch is reached only if _methods gains an
				// entry with another interface index.
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosNotifyFilter.FilterAdminOperations obj, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		switch (method)
		{
			case 0: // add_filter
			{
				org.omg.CosNotifyFilter.Filter _arg0=org.omg.CosNotifyFilter.FilterHelper.read(_input);
				// The reply is created after the argument is read and before add_filter runs; the
				// returned id is written as a long.
				_out = handler.createReply();
				_out.write_long(obj.add_filter(_arg0));
				break;
			}
			case 1: // remove_filter
			{
			try
			{
				int _arg0=_input.read_long();
				obj.remove_filter(_arg0);
				// The normal reply is created only after remove_filter returns, so on
				// FilterNotFound the exception reply is the only one created.
				_out = handler.createReply();
			}
			catch(org.omg.CosNotifyFilter.FilterNotFound _ex0)
			{
				_out = handler.createExceptionReply();
				org.omg.CosNotifyFilter.FilterNotFoundHelper.write(_out, _ex0);
			}
				break;
			}
			case 2: // get_filter
			{
			try
			{
				int _arg0=_input.read_long();
				// Here the normal reply is created before get_filter runs; if FilterNotFound is
				// thrown, _out is replaced by an exception reply.
				_out = handler.createReply();
				org.omg.CosNotifyFilter.FilterHelper.write(_out,obj.get_filter(_arg0));
			}
			catch(org.omg.CosNotifyFilter.FilterNotFound _ex0)
			{
				_out = handler.createExceptionReply();
				org.omg.CosNotifyFilter.FilterNotFoundHelper.write(_out, _ex0);
			}
				break;
			}
			case 3: // get_all_filters
			{
				_out = handler.createReply();
				org.omg.CosNotifyFilter.FilterIDSeqHelper.write(_out,obj.get_all_filters());
				break;
			}
			case 4: // remove_all_filters
			{
				obj.remove_all_filters();
				_out = handler.createReply();
				break;
			}
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		return _out;
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		// The same single id is returned for any POA and object id.
		return ids;
	}
}
