package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "SequenceProxyPullConsumer".
 */

public interface SequenceProxyPullConsumer
	extends SequenceProxyPullConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyChannelAdmin.ProxyConsumer, org.omg.CosNotifyComm.SequencePullConsumer
{
}
