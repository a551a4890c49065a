package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "PullConsumer".
 */

public interface PullConsumerOperations
	extends org.omg.CosNotifyComm.NotifyPublishOperations , org.omg.CosEventComm.PullConsumerOperations
{
}
