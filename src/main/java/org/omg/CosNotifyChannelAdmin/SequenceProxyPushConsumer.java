package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "SequenceProxyPushConsumer".
 */

public interface SequenceProxyPushConsumer
	extends SequenceProxyPushConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyChannelAdmin.ProxyConsumer, org.omg.CosNotifyComm.SequencePushConsumer
{
}
