package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "StructuredProxyPushConsumer".
 */

public interface StructuredProxyPushConsumer
	extends StructuredProxyPushConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyChannelAdmin.ProxyConsumer, org.omg.CosNotifyComm.StructuredPushConsumer
{
}
