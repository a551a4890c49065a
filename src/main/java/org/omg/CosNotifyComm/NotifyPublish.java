package org.omg.CosNotifyComm;

/**
 * Generated from IDL interface "NotifyPublish".
 */

public interface NotifyPublish
	extends NotifyPublishOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
