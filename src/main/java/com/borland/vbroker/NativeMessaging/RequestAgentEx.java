package com.borland.vbroker.NativeMessaging;

/**
 * Generated from IDL interface "RequestAgentEx".
 */

public interface RequestAgentEx
	extends RequestAgentExOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, com.borland.vbroker.NativeMessaging.RequestAgent
{
}
