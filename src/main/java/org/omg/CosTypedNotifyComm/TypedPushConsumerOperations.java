package org.omg.CosTypedNotifyComm;


/**
 * Generated from IDL interface "TypedPushConsumer".
 */

public interface TypedPushConsumerOperations
	extends org.omg.CosTypedEventComm.TypedPushConsumerOperations , org.omg.CosNotifyComm.NotifyPublishOperations
{
}
