package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "ProxyPullConsumer".
 */

public interface ProxyPullConsumer
	extends ProxyPullConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyChannelAdmin.ProxyConsumer, org.omg.CosNotifyComm.PullConsumer
{
}
