package org.omg.MessageRouting;

/**
 * Generated from IDL interface "UntypedReplyHandler".
 */

public interface UntypedReplyHandler
	extends UntypedReplyHandlerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.Messaging.ReplyHandler
{
}
