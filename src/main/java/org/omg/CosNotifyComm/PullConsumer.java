package org.omg.CosNotifyComm;

/**
 * Generated from IDL interface "PullConsumer".
 */

public interface PullConsumer
	extends PullConsumerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyComm.NotifyPublish, org.omg.CosEventComm.PullConsumer
{
}
