/*
 * Adds two operations to those of RequestAgent: reading the agent's properties, and creating a
 * request proxy for an implementation repository, host and reply recipient, which may throw
 * InvalidProperty.
 */
package com.borland.vbroker.NativeMessaging;


/**
 * Generated from IDL interface "RequestAgentEx".
 */

public interface RequestAgentExOperations
	extends com.borland.vbroker.NativeMessaging.RequestAgentOperations
{
	/* constants */
	/* operations  */
	org.omg.CORBA.NameValuePair[] properties();
	com.borland.vbroker.NativeMessaging.RequestProxy create_request_proxy(org.omg.CORBA.Object impl_repository, java.lang.String host, com.borland.vbroker.NativeMessaging.ReplyRecipient reply_recipient, org.omg.CORBA.NameValuePair[] properties) throws com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty;
}
