/*
 * Server-side skeleton for UntypedReplyHandler. The instance _invoke looks the operation name up
 * in _methods and passes the operation index to the static _invoke. That method unmarshals the
 * arguments, calls the servant's reply and creates an empty normal reply; subclasses supply reply.
 */
package org.omg.MessageRouting;


/**
 * Generated from IDL interface "UntypedReplyHandler".
 */

public abstract class UntypedReplyHandlerPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.MessageRouting.UntypedReplyHandlerOperations
{
	// operation name -> {interface index, operation index}
	private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<String, int[]>();
	static
	{
		_methods.put("reply", new int[] { 0, 0 });
	}
	/**
	 * Lists the most derived repository id first, then the inherited ReplyHandler id.
	 * _all_interfaces returns this same array whatever POA or object id it is given.
	 */
	private static final String[] ids = {"IDL:omg.org/MessageRouting/UntypedReplyHandler:1.0", "IDL:omg.org/Messaging/ReplyHandler:1.0"};
	public org.omg.MessageRouting.UntypedReplyHandler _this()
	{
		org.omg.CORBA.Object __o = _this_object() ;
		org.omg.MessageRouting.UntypedReplyHandler __r = org.omg.MessageRouting.UntypedReplyHandlerHelper.narrow(__o);
		return __r;
	}
	public org.omg.MessageRouting.UntypedReplyHandler _this(org.omg.CORBA.ORB orb)
	{
		org.omg.CORBA.Object __o = _this_object(orb) ;
		org.omg.MessageRouting.UntypedReplyHandler __r = org.omg.MessageRouting.UntypedReplyHandlerHelper.narrow(__o);
		return __r;
	}
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		int[] method = _methods.get(opName);
		// An unknown operation name fails with BAD_OPERATION before any argument is read.
		if (method == null)
			throw new org.omg.CORBA.BAD_OPERATION(opName + " not found");
		switch (method[0])
		{
			case 0:
				return org.omg.MessageRouting.UntypedReplyHandlerPOA._invoke(this, method[1], _input, handler);
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.MessageRouting.UntypedReplyHandlerOperations obj, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		switch (method)
		{
			case 0: // reply
			{
				// Arguments are read in the order the stub writes them: handler id string, reply
				// status, then message body. Changing one side alone breaks the other.
				java.lang.String _arg0=_input.read_string();
				com.mivotro.vbroker.GIOP.ReplyStatusType _arg1=com.mivotro.vbroker.GIOP.ReplyStatusTypeHelper.read(_input);
				org.omg.MessageRouting.MessageBody _arg2=org.omg.MessageRouting.MessageBodyHelper.read(_input);
				obj.reply(_arg0,_arg1,_arg2);
				// The reply stream is created only after reply returns normally, so an exception
				// from the servant propagates to the ORB instead.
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
		return ids;
	}
}
