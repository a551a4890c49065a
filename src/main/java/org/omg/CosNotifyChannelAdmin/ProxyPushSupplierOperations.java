/*
 * Declares the supplier-side proxy operations for untyped push delivery: attaching a PushConsumer,
 * plus pausing and restarting the flow to it.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "ProxyPushSupplier".
 */

public interface ProxyPushSupplierOperations
	extends org.omg.CosNotifyChannelAdmin.ProxySupplierOperations , org.omg.CosNotifyComm.PushSupplierOperations
{
	/* constants */
	/* operations  */
	void connect_any_push_consumer(org.omg.CosEventComm.PushConsumer push_consumer) throws org.omg.CosEventChannelAdmin.AlreadyConnected,org.omg.CosEventChannelAdmin.TypeError;
	/**
	 * Declared to fail with NotConnected when no consumer is attached, or with
	 * ConnectionAlreadyInactive when the connection is already suspended.
	 */
	void suspend_connection() throws org.omg.CosNotifyChannelAdmin.NotConnected,org.omg.CosNotifyChannelAdmin.ConnectionAlreadyInactive;
	/**
	 * The reverse of suspend_connection: declared to fail if the connection is already active or
	 * was never connected.
	 */
	void resume_connection() throws org.omg.CosNotifyChannelAdmin.ConnectionAlreadyActive,org.omg.CosNotifyChannelAdmin.NotConnected;
}
