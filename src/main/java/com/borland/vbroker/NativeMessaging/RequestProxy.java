package com.borland.vbroker.NativeMessaging;

/**
 * Generated from IDL interface "RequestProxy".
 */

public interface RequestProxy
	extends RequestProxyOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
