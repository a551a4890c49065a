package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "StructuredProxyPullConsumer".
 */

public interface StructuredProxyPullConsumer
	extends StructuredProxyPullConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyChannelAdmin.ProxyConsumer, org.omg.CosNotifyComm.StructuredPullConsumer
{
}
