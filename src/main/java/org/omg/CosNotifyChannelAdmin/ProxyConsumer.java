package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "ProxyConsumer".
 */

public interface ProxyConsumer
	extends ProxyConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotification.QoSAdmin, org.omg.CosNotifyFilter.FilterAdmin
{
}
