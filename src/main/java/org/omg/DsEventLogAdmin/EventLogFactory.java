package org.omg.DsEventLogAdmin;

/**
 * Object reference type of the IDL interface EventLogFactory.
 */
public interface EventLogFactory extends EventLogFactoryOperations, org.omg.DsLogAdmin.LogMgr, org.omg.CosEventChannelAdmin.ConsumerAdmin, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
