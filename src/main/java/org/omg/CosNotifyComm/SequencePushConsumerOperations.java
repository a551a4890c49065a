/*
 * Operations a consumer implements to accept pushed arrays of structured events, which may fail
 * with Disconnected, and to be disconnected.
 */
package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "SequencePushConsumer".
 */

public interface SequencePushConsumerOperations
	extends org.omg.CosNotifyComm.NotifyPublishOperations
{
	/* constants */
	/* operations  */
	void push_structured_events(org.omg.CosNotification.StructuredEvent[] notifications) throws org.omg.CosEventComm.Disconnected;
	void disconnect_sequence_push_consumer();
}
