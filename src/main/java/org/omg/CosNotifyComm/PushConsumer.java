package org.omg.CosNotifyComm;

/**
 * Generated from IDL interface "PushConsumer".
 */

public interface PushConsumer
	extends PushConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyComm.NotifyPublish, org.omg.CosEventComm.PushConsumer
{
}
