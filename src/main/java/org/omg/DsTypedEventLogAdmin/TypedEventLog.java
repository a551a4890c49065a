package org.omg.DsTypedEventLogAdmin;

/**
 * Object reference type of the IDL interface TypedEventLog.
 */
public interface TypedEventLog extends TypedEventLogOperations, org.omg.DsLogAdmin.Log, org.omg.CosTypedEventChannelAdmin.TypedEventChannel, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
