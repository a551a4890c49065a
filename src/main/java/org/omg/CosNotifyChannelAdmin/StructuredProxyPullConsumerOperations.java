/*
 * Declares the consumer-side proxy operations for structured-event pull delivery: attaching a
 * StructuredPullSupplier and pausing or restarting the connection to it.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "StructuredProxyPullConsumer".
 */

public interface StructuredProxyPullConsumerOperations
	extends org.omg.CosNotifyChannelAdmin.ProxyConsumerOperations , org.omg.CosNotifyComm.StructuredPullConsumerOperations
{
	/* constants */
	/* operations  */
	void connect_structured_pull_supplier(org.omg.CosNotifyComm.StructuredPullSupplier pull_supplier) throws org.omg.CosEventChannelAdmin.AlreadyConnected,org.omg.CosEventChannelAdmin.TypeError;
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
