package org.omg.MessageRouting;


/**
 * Generated from IDL interface "UntypedReplyHandler".
 */

public interface UntypedReplyHandlerOperations
	extends org.omg.Messaging.ReplyHandlerOperations
{
	/* constants */
	/* operations  */
	void reply(java.lang.String reply_handler_id, com.mivotro.vbroker.GIOP.ReplyStatusType reply_type, org.omg.MessageRouting.MessageBody reply_body);
}
