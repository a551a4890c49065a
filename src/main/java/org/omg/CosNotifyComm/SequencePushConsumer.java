package org.omg.CosNotifyComm;

/**
 * Generated from IDL interface "SequencePushConsumer".
 */

public interface SequencePushConsumer
	extends SequencePushConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyComm.NotifyPublish
{
}
