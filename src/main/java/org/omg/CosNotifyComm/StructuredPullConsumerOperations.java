package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "StructuredPullConsumer".
 */

public interface StructuredPullConsumerOperations
	extends org.omg.CosNotifyComm.NotifyPublishOperations
{
	/* constants */
	/* operations  */
	void disconnect_structured_pull_consumer();
}
