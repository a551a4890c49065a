package org.omg.DsTypedNotifyLogAdmin;

/**
 * Object reference type of the IDL interface TypedNotifyLog.
 */
public interface TypedNotifyLog extends TypedNotifyLogOperations, org.omg.DsTypedEventLogAdmin.TypedEventLog, org.omg.CosTypedNotifyChannelAdmin.TypedEventChannel, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
