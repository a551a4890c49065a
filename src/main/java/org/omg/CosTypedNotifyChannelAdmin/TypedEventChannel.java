package org.omg.CosTypedNotifyChannelAdmin;

/**
 * Generated from IDL interface "TypedEventChannel".
 */

public interface TypedEventChannel
	extends TypedEventChannelOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotification.QoSAdmin, org.omg.CosNotification.AdminPropertiesAdmin, org.omg.CosTypedEventChannelAdmin.TypedEventChannel
{
}
