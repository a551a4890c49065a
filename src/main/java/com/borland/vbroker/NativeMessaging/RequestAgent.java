package com.borland.vbroker.NativeMessaging;

/**
 * Generated from IDL interface "RequestAgent".
 */

public interface RequestAgent
	extends RequestAgentOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
