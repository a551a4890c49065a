/*
 * Declares the consumer-side proxy operations for batched pull delivery: attaching a
 * SequencePullSupplier and pausing or restarting the connection to it.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "SequenceProxyPullConsumer".
 */

public interface SequenceProxyPullConsumerOperations
	extends org.omg.CosNotifyChannelAdmin.ProxyConsumerOperations , org.omg.CosNotifyComm.SequencePullConsumerOperations
{
	/* constants */
	/* operations  */
	void connect_sequence_pull_supplier(org.omg.CosNotifyComm.SequencePullSupplier pull_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected,org.omg.CosEventChannelAdmin.TypeError;
	/**
	 * Declared to fail with NotConnected when no supplier is attached, or
	 * ConnectionAlreadyInactive when already suspended.
	 */
	void suspend_connection() throws org.omg.CosNotifyChannelAdmin.NotConnected,org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive;
	/**
	 * Declared to fail with ConnectionAlreadyActive when not suspended, or NotConnected when
	 * nothing is attached.
	 */
	void resume_connection() throws org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive,org.omg.CosNotifyChannelAdmin.NotConnected;
}
