/*
 * Extends the supplier-admin operations with two lookups that take an interface name and return a
 * proxy for it.
 */
package org.omg.CosTypedEventChannelAdmin;


/**
 * Generated from IDL interface "TypedSupplierAdmin".
 */

public interface TypedSupplierAdminOperations
	extends org.omg.CosEventChannelAdmin.SupplierAdminOperations
{
	/* constants */
	/* operations  */
	org.omg.CosTypedEventChannelAdmin.TypedProxyPushConsumer obtain_typed_push_consumer(java.lang.String supported_interface) throws org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported;
	/**
	 * Returns an untyped ProxyPullConsumer and reports NoSuchImplementation, unlike the typed push
	 * lookup.
	 */
	org.omg.CosEventChannelAdmin.ProxyPullConsumer obtain_typed_pull_consumer(java.lang.String uses_interface) throws org.omg.CosTypedEventChannelAdmin.NoSuchImplementation;
}
