/*
 * Declares the typed notification proxy consumers a supplier admin can create. Each one returns
 * the new proxy and passes back its id through the caller's IntHolder.
 */
package org.omg.CosTypedNotifyChannelAdmin;


/**
 * Generated from IDL interface "TypedSupplierAdmin".
 */

public interface TypedSupplierAdminOperations
	extends org.omg.CosNotifyChannelAdmin.SupplierAdminOperations , org.omg.CosTypedEventChannelAdmin.TypedSupplierAdminOperations
{
	/* constants */
	/* operations  */
	org.omg.CosTypedNotifyChannelAdmin.TypedProxyPushConsumer obtain_typed_notification_push_consumer(java.lang.String supported_interface, org.omg.CORBA.IntHolder proxy_id) throws org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported,org.omg.CosNotifyChannelAdmin.AdminLimitExceeded;
	/**
	 * Unlike the push variant, an interface that cannot be served is reported here as
	 * NoSuchImplementation, not InterfaceNotSupported.
	 */
	org.omg.CosTypedNotifyChannelAdmin.TypedProxyPullConsumer obtain_typed_notification_pull_consumer(java.lang.String uses_interface, org.omg.CORBA.IntHolder proxy_id) throws org.omg.CosTypedEventChannelAdmin.NoSuchImplementation,org.omg.CosNotifyChannelAdmin.AdminLimitExceeded;
}
