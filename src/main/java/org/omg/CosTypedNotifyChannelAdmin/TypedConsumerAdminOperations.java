/*
 * Combines the notification consumer-admin operations with the typed event ones. It adds two
 * lookups that return typed notification proxy suppliers for an interface name.
 */
package org.omg.CosTypedNotifyChannelAdmin;


/**
 * Generated from IDL interface "TypedConsumerAdmin".
 */

public interface TypedConsumerAdminOperations
	extends org.omg.CosNotifyChannelAdmin.ConsumerAdminOperations , org.omg.CosTypedEventChannelAdmin.TypedConsumerAdminOperations
{
	/* constants */
	/* operations  */
	org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullSupplier obtain_typed_notification_pull_supplier(java.lang.String supported_interface, org.omg.CORBA.IntHolder proxy_id) throws org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported,org.omg.CosNotifyChannelAdmin.AdminLimitExceeded;
	/**
	 * Like the pull lookup, it fills proxy_id through an IntHolder and can raise
	 * AdminLimitExceeded. It declares NoSuchImplementation instead of InterfaceNotSupported.
	 */
	org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushSupplier obtain_typed_notification_push_supplier(java.lang.String uses_interface, org.omg.CORBA.IntHolder proxy_id) throws org.omg.CosTypedEventChannelAdmin.NoSuchImplementation,org.omg.CosNotifyChannelAdmin.AdminLimitExceeded;
}
