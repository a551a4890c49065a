package com.borland.vbroker.NativeMessaging;

/**
 * Generated from IDL interface "ReplyRecipient".
 */

public interface ReplyRecipient
	extends ReplyRecipientOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
