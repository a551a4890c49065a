package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "EventChannel".
 */

public interface EventChannel
	extends EventChannelOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotification.QoSAdmin, org.omg.CosNotification.AdminPropertiesAdmin, org.omg.CosEventChannelAdmin.EventChannel
{
}
