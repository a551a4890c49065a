package org.omg.DsTypedNotifyLogAdmin;

/**
 * Object reference type of the IDL interface TypedNotifyLogFactory.
 */
public interface TypedNotifyLogFactory extends TypedNotifyLogFactoryOperations, org.omg.DsLogAdmin.LogMgr, org.omg.CosNotifyChannelAdmin.ConsumerAdmin, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
