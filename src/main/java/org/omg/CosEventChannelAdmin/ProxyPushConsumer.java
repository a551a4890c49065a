package org.omg.CosEventChannelAdmin;

/**
 * Generated from IDL interface "ProxyPushConsumer".
 */

public interface ProxyPushConsumer
	extends ProxyPushConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosEventComm.PushConsumer
{
}
