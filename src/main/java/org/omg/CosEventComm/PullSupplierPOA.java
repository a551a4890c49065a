/*
 * Server-side skeleton for PullSupplier. The ORB hands each request's operation name to the
 * instance _invoke, which looks it up in _methods and passes the operation index to the static
 * _invoke. The static _invoke reads any arguments, calls the implementation and writes the reply.
 * Subclasses supply pull, try_pull and disconnect_pull_supplier. _this turns the servant into a
 * typed reference through PullSupplierHelper.narrow.
 */
package org.omg.CosEventComm;


/**
 * Generated from IDL interface "PullSupplier".
 */

public abstract class PullSupplierPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosEventComm.PullSupplierOperations
{
	// operation name -> {interface index, operation index}
	private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<String, int[]>();
	/**
	 * Filled once at class load. Every entry uses interface index 0, so requests that reach
	 * dispatch always take the first switch case in _invoke.
	 */
	static
	{
		_methods.put("pull", new int[] { 0, 0 });
		_methods.put("try_pull", new int[] { 0, 1 });
		_methods.put("disconnect_pull_supplier", new int[] { 0, 2 });
	}
	private static final String[] ids = {"IDL:omg.org/CosEventComm/PullSupplier:1.0"};
	public org.omg.CosEventComm.PullSupplier _this()
	{
		org.omg.CORBA.Object __o = _this_object() ;
		org.omg.CosEventComm.PullSupplier __r = org.omg.CosEventComm.PullSupplierHelper.narrow(__o);
		return __r;
	}
	public org.omg.CosEventComm.PullSupplier _this(org.omg.CORBA.ORB orb)
	{
		org.omg.CORBA.Object __o = _this_object(orb) ;
		org.omg.CosEventComm.PullSupplier __r = org.omg.CosEventComm.PullSupplierHelper.narrow(__o);
		return __r;
	}
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		// Unknown names, including operations of other interfaces, yield BAD_OPERATION naming the
		// operation.
		int[] method = _methods.get(opName);
		if (method == null)
			throw new org.omg.CORBA.BAD_OPERATION(opName + " not found");
		switch (method[0])
		{
			case 0:
				return org.omg.CosEventComm.PullSupplierPOA._invoke(this, method[1], _input, handler);
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	/**
	 * Static and typed on the operations interface, so it can drive any implementation, not only
	 * this servant. For example, "try_pull" maps to {0, 1} and lands in case 1 here.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosEventComm.PullSupplierOperations obj, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		switch (method)
		{
			case 0: // pull
			{
			try
			{
				// The normal reply is created before pull runs. If pull throws Disconnected, the
				// exception reply replaces it and carries the marshalled exception.
				_out = handler.createReply();
				_out.write_any(obj.pull());
			}
			catch(org.omg.CosEventComm.Disconnected _ex0)
			{
				_out = handler.createExceptionReply();
				org.omg.CosEventComm.DisconnectedHelper.write(_out, _ex0);
			}
				break;
			}
			case 1: // try_pull
			{
			try
			{
				// The holder starts empty and receives the servant's out value for has_event.
				org.omg.CORBA.BooleanHolder _arg0= new org.omg.CORBA.BooleanHolder();
				_out = handler.createReply();
				// The result is written before the out flag, which is the order
				// _PullSupplierStub.try_pull reads them back in.
				_out.write_any(obj.try_pull(_arg0));
				_out.write_boolean(_arg0.value);
			}
			catch(org.omg.CosEventComm.Disconnected _ex0)
			{
				_out = handler.createExceptionReply();
				org.omg.CosEventComm.DisconnectedHelper.write(_out, _ex0);
			}
				break;
			}
			case 2: // disconnect_pull_supplier
			{
				// The operation takes no arguments, so nothing is read from _input, and the reply
				// carries no body.
				obj.disconnect_pull_supplier();
				_out = handler.createReply();
				break;
			}
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		return _out;
	}

	/**
	 * Returns the same single-id array whatever POA or object id is given.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		return ids;
	}
}
