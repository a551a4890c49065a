/*
 * Declares what a supplier admin servant must implement: its own accessors, the proxy-consumer
 * lookup and factory methods, and destroy, on top of the QoS, publish, filter and event-channel
 * admin operations it inherits. SupplierAdminPOA dispatches incoming requests onto these methods.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "SupplierAdmin".
 */

public interface SupplierAdminOperations
	extends org.omg.CosNotification.QoSAdminOperations , org.omg.CosNotifyComm.NotifyPublishOperations , org.omg.CosNotifyFilter.FilterAdminOperations , org.omg.CosEventChannelAdmin.SupplierAdminOperations
{
	/* constants */
	/* operations  */
	int MyID();
	org.omg.CosNotifyChannelAdmin.EventChannel MyChannel();
	org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator MyOperator();
	int[] pull_consumers();
	int[] push_consumers();
	org.omg.CosNotifyChannelAdmin.ProxyConsumer get_proxy_consumer(int proxy_id) throws org.omg.CosNotifyChannelAdmin.ProxyNotFound;
	/**
	 * The IntHolder is an out parameter. The implementation stores the new proxy's id in it, and
	 * the skeleton writes that value after the returned proxy.
	 */
	org.omg.CosNotifyChannelAdmin.ProxyConsumer obtain_notification_pull_consumer(org.omg.CosNotifyChannelAdmin.ClientType ctype, org.omg.CORBA.IntHolder proxy_id) throws org.omg.CosNotifyChannelAdmin.AdminLimitExceeded;
	org.omg.CosNotifyChannelAdmin.ProxyConsumer obtain_notification_push_consumer(org.omg.CosNotifyChannelAdmin.ClientType ctype, org.omg.CORBA.IntHolder proxy_id) throws org.omg.CosNotifyChannelAdmin.AdminLimitExceeded;
	void destroy();
}
