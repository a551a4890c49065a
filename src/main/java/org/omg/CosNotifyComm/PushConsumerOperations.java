package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "PushConsumer".
 */

public interface PushConsumerOperations
	extends org.omg.CosNotifyComm.NotifyPublishOperations , org.omg.CosEventComm.PushConsumerOperations
{
}
