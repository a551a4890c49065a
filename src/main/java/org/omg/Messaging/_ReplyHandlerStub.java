/*
 * Client proxy for ReplyHandler, which declares no operations. It only reports its repository id
 * and names the operations type used for colocated calls.
 */
package org.omg.Messaging;


/**
 * Generated from IDL interface "ReplyHandler".
 */

public class _ReplyHandlerStub
	extends org.omg.CORBA.portable.ObjectImpl
	implements org.omg.Messaging.ReplyHandler
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	private String[] ids = {"IDL:omg.org/Messaging/ReplyHandler:1.0"};
	public String[] _ids()
	{
		return ids;
	}

	public final static java.lang.Class _opsClass = org.omg.Messaging.ReplyHandlerOperations.class;
}
