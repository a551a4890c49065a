package org.omg.CosNotifyComm;

/**
 * Generated from IDL interface "SequencePullConsumer".
 */

public interface SequencePullConsumer
	extends SequencePullConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyComm.NotifyPublish
{
}
