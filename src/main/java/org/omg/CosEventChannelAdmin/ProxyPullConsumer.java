package org.omg.CosEventChannelAdmin;

/**
 * Generated from IDL interface "ProxyPullConsumer".
 */

public interface ProxyPullConsumer
	extends ProxyPullConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosEventComm.PullConsumer
{
}
