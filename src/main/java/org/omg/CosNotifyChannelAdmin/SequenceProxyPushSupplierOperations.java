/*
 * Declares the supplier-side proxy operations for batched push delivery: attaching a
 * SequencePushConsumer, plus suspending and resuming the flow to it.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "SequenceProxyPushSupplier".
 */

public interface SequenceProxyPushSupplierOperations
	extends org.omg.CosNotifyChannelAdmin.ProxySupplierOperations , org.omg.CosNotifyComm.SequencePushSupplierOperations
{
	/* constants */
	/* operations  */
	void connect_sequence_push_consumer(org.omg.CosNotifyComm.SequencePushConsumer push_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected,org.omg.CosEventChannelAdmin.TypeError;
	/**
	 * Declared to fail with NotConnected when no consumer is attached, or
	 * ConnectionAlreadyInactive when already suspended.
	 */
	void suspend_connection() throws org.omg.CosNotifyChannelAdmin.NotConnected,org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive;
	/**
	 * Declared to fail with ConnectionAlreadyActive when running, or NotConnected when never
	 * attached.
	 */
	void resume_connection() throws org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive,org.omg.CosNotifyChannelAdmin.NotConnected;
}
