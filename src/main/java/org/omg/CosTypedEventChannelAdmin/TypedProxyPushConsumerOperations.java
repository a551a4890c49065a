package org.omg.CosTypedEventChannelAdmin;


/**
 * Generated from IDL interface "TypedProxyPushConsumer".
 */

public interface TypedProxyPushConsumerOperations
	extends org.omg.CosEventChannelAdmin.ProxyPushConsumerOperations , org.omg.CosTypedEventComm.TypedPushConsumerOperations
{
}
