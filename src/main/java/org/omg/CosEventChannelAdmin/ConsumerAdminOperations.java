package org.omg.CosEventChannelAdmin;


/**
 * Generated from IDL interface "ConsumerAdmin".
 */

public interface ConsumerAdminOperations
{
	/* constants */
	/* operations  */
	org.omg.CosEventChannelAdmin.ProxyPushSupplier obtain_push_supplier();
	/**
	 * Like obtain_push_supplier, declares no user exceptions; only unchecked ones can escape.
	 */
	org.omg.CosEventChannelAdmin.ProxyPullSupplier obtain_pull_supplier();
}
