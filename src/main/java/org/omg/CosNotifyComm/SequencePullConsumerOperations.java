package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "SequencePullConsumer".
 */

public interface SequencePullConsumerOperations
	extends org.omg.CosNotifyComm.NotifyPublishOperations
{
	/* constants */
	/* operations  */
	void disconnect_sequence_pull_consumer();
}
