package org.omg.DsEventLogAdmin;

/**
 * Object reference type of the IDL interface EventLog.
 */
public interface EventLog extends EventLogOperations, org.omg.DsLogAdmin.Log, org.omg.CosEventChannelAdmin.EventChannel, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
