/*
 * Operations for receiving one pushed structured event, which may be refused with Disconnected,
 * and for disconnecting the consumer.
 */
package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "StructuredPushConsumer".
 */

public interface StructuredPushConsumerOperations
	extends org.omg.CosNotifyComm.NotifyPublishOperations
{
	/* constants */
	/* operations  */
	void push_structured_event(org.omg.CosNotification.StructuredEvent notification) throws org.omg.CosEventComm.Disconnected;
	void disconnect_structured_push_consumer();
}
