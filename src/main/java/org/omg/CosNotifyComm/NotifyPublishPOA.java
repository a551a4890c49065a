/*
 * Skeleton base for a NotifyPublish servant; a subclass supplies offer_change. The ORB calls the
 * instance _invoke with an operation name. _methods maps that name to an interface index and an
 * operation index, and the static _invoke handles the operation. For offer_change it reads the
 * added and then the removed EventType sequences, calls the servant, and returns a normal reply.
 * If the servant throws InvalidEventType, it returns an exception reply that carries that
 * exception.
 */
package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "NotifyPublish".
 */

public abstract class NotifyPublishPOA
	extends org.omg.PortableServer.Servant
	implements org.omg.CORBA.portable.InvokeHandler, org.omg.CosNotifyComm.NotifyPublishOperations
{
	// operation name -> {interface index, operation index}
	private static final java.util.Map<String, int[]> _methods = new java.util.HashMap<String, int[]>();
	static
	{
		// The only entry, so offer_change is the only operation this skeleton dispatches.
		_methods.put("offer_change", new int[] { 0, 0 });
	}
	private static final String[] ids = {"IDL:omg.org/CosNotifyComm/NotifyPublish:1.0"};
	public org.omg.CORBA.portable.OutputStream _invoke(String opName, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
		throws org.omg.CORBA.SystemException
	{
		int[] method = _methods.get(opName);
		// A name missing from _methods raises BAD_OPERATION, and nothing is read from _input.
		if (method == null)
			throw new org.omg.CORBA.BAD_OPERATION(opName + " not found");
		switch (method[0])
		{
			case 0:
				return org.omg.CosNotifyComm.NotifyPublishPOA._invoke(this, method[1], _input, handler);
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
	}

	public static org.omg.CORBA.portable.OutputStream _invoke(org.omg.CosNotifyComm.NotifyPublishOperations obj, int method, org.omg.CORBA.portable.InputStream _input, org.omg.CORBA.portable.ResponseHandler handler)
	{
		org.omg.CORBA.portable.OutputStream _out = null;
		switch (method)
		{
			case 0: // offer_change
			{
			try
			{
				// Arguments are read in the order offer_change declares them: added first, then
				// removed.
				org.omg.CosNotification.EventType[] _arg0=org.omg.CosNotification.EventTypeSeqHelper.read(_input);
				org.omg.CosNotification.EventType[] _arg1=org.omg.CosNotification.EventTypeSeqHelper.read(_input);
				obj.offer_change(_arg0,_arg1);
				// The reply stream is created only after offer_change returns, so a servant
				// exception never leaves a half-built normal reply.
				_out = handler.createReply();
			}
			catch(org.omg.CosNotifyComm.InvalidEventType _ex0)
			{
				_out = handler.createExceptionReply();
				// The exception reply body is the repository id followed by the EventType, as
				// written by InvalidEventTypeHelper.write.
				org.omg.CosNotifyComm.InvalidEventTypeHelper.write(_out, _ex0);
			}
				break;
			}
			default:
				throw new org.omg.CORBA.BAD_OPERATION(2, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
		}
		return _out;
	}

	public String[] _all_interfaces(org.omg.PortableServer.POA poa, byte[] obj_id)
	{
		// Returns the same single id whatever poa and obj_id are passed.
		return ids;
	}
}
