/*
 * Declares the two typed operations that a TypedConsumerAdmin adds to the plain ConsumerAdmin
 * operations it inherits.
 */
package org.omg.CosTypedEventChannelAdmin;


/**
 * Generated from IDL interface "TypedConsumerAdmin".
 */

public interface TypedConsumerAdminOperations
	extends org.omg.CosEventChannelAdmin.ConsumerAdminOperations
{
	/* constants */
	/* operations  */
	org.omg.CosTypedEventChannelAdmin.TypedProxyPullSupplier obtain_typed_pull_supplier(java.lang.String supported_interface) throws org.omg.CosTypedEventChannelAdmin.InterfaceNotSupported;
	/**
	 * Returns an untyped ProxyPushSupplier for the named interface, and signals
	 * NoSuchImplementation on failure.
	 */
	org.omg.CosEventChannelAdmin.ProxyPushSupplier obtain_typed_push_supplier(java.lang.String uses_interface) throws org.omg.CosTypedEventChannelAdmin.NoSuchImplementation;
}
