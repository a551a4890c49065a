package org.omg.CosEventChannelAdmin;


/**
 * Generated from IDL interface "SupplierAdmin".
 */

public interface SupplierAdminOperations
{
	/* constants */
	/* operations  */
	org.omg.CosEventChannelAdmin.ProxyPushConsumer obtain_push_consumer();
	/**
	 * SupplierAdminPOA dispatches this as case 1; obtain_push_consumer is case 0.
	 */
	org.omg.CosEventChannelAdmin.ProxyPullConsumer obtain_pull_consumer();
}
