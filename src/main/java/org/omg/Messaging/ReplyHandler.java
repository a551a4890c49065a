package org.omg.Messaging;

/**
 * Generated from IDL interface "ReplyHandler".
 */

public interface ReplyHandler
	extends ReplyHandlerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
