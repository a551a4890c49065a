package org.omg.CosNotifyComm;

/**
 * Generated from IDL interface "NotifySubscribe".
 */

public interface NotifySubscribe
	extends NotifySubscribeOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
