package com.borland.vbroker.NativeMessaging;

/**
 * Local interface Current of NativeMessaging, resolved as "NativeMessagingCurrent".
 */
public interface Current
	extends CurrentOperations, org.omg.CORBA.Current, org.omg.CORBA.portable.IDLEntity
{
}
