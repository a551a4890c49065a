/*
 * Server-side skeleton for PushConsumer. The instance _invoke maps an incoming operation name
 * through _methods to an index. The static _invoke then unmarshals the argument, calls the
 * subclass's push or disconnect_push_consumer and builds the reply. _this returns the servant's
 * typed reference through PushConsumerHelper.narrow.
 */
package org.omg.CosEventComm;


/**
 * Generated from IDL interface "PushConsumer".
 */

public abstract class PushConsumerPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosEventComm.PushConsumerOperations
{
	// operation name -> {interface index, operation index}
	private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<String, int[]>();
	/**
	 * Built once at class load. Both entries use interface index 0, the only case the dispatch
	 * switch handles.
	 */
	static
	{
		_methods.put("push", new int[] { 0, 0 });
		_methods.put("disconnect_push_consumer", new int[] { 0, 1 });
	}
	private static final String[] ids = {"IDL:omg.org/CosEventComm/PushConsumer:1.0"};
	public org.omg.CosEventComm.PushConsumer _this()
	{
		org.omg.CORBA.Object __o = _this_object() ;
		org.omg.CosEventComm.PushConsumer __r = org.omg.CosEventComm.PushConsumerHelper.narrow(__o);
		return __r;
	}
	public org.omg.CosEventComm.PushConsumer _this(org.omg.CORBA.ORB orb)
	{
		org.omg.CORBA.Object __o = _this_object(orb) ;
		org.omg.CosEventComm.PushConsumer __r = org.omg.CosEventComm.PushConsumerHelper.narrow(__o);
		return __r;
	}
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		// A name missing from the table, such as an operation of another interface, yields
		// BAD_OPERATION naming it.
		int[] method = _methods.get(opName);
		if (method == null)
			throw new org.omg.CORBA.BAD_OPERATION(opName + " not found");
		switch (method[0])
		{
			case 0:
				return org.omg.CosEventComm.PushConsumerPOA._invoke(this, method[1], _input, handler);
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	/**
	 * Typed on the operations interface, so any implementation can be driven. For example, "push"
	 * maps to {0, 0} and reaches case 0 here.
	 */
	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosEventComm.PushConsumerOperations obj, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		switch (method)
		{
			case 0: // push
			{
			try
			{
				// The any argument is read before push runs. The normal reply is only created once
				// push returns, and Disconnected switches to an exception reply.
				org.omg.CORBA.Any _arg0=_input.read_any();
				obj.push(_arg0);
				_out = handler.createReply();
			}
			catch(org.omg.CosEventComm.Disconnected _ex0)
			{
				_out = handler.createExceptionReply();
				org.omg.CosEventComm.DisconnectedHelper.write(_out, _ex0);
			}
				break;
			}
			case 1: // disconnect_push_consumer
			{
				// There are no arguments to read, and the reply carries no body.
				obj.disconnect_push_consumer();
				_out = handler.createReply();
				break;
			}
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		return _out;
	}

	/**
	 * Returns the shared single-id array regardless of the POA or object id passed in.
	 */
	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		return ids;
	}
}
