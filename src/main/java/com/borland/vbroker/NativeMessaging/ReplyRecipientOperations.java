package com.borland.vbroker.NativeMessaging;


/**
 * Generated from IDL interface "ReplyRecipient".
 */

public interface ReplyRecipientOperations
{
	/* constants */
	/* operations  */
	void reply_available(org.omg.CORBA.Object request, java.lang.String tag, byte[] body);
}
