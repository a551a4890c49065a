package org.omg.CosTypedEventChannelAdmin;

/**
 * Generated from IDL interface "TypedProxyPushConsumer".
 */

public interface TypedProxyPushConsumer
	extends TypedProxyPushConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosEventChannelAdmin.ProxyPushConsumer, org.omg.CosTypedEventComm.TypedPushConsumer
{
}
