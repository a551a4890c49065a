/*
 * Declares the operations a ConsumerAdmin servant implements, on top of the QoS, subscription,
 * filter and event-admin operations it inherits. ConsumerAdminPOA dispatches incoming requests to
 * these methods by number.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "ConsumerAdmin".
 */

public interface ConsumerAdminOperations
	extends org.omg.CosNotification.QoSAdminOperations , org.omg.CosNotifyComm.NotifySubscribeOperations , org.omg.CosNotifyFilter.FilterAdminOperations , org.omg.CosEventChannelAdmin.ConsumerAdminOperations
{
	/* constants */
	/* operations  */
	int MyID();
	org.omg.CosNotifyChannelAdmin.EventChannel MyChannel();
	org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator MyOperator();
	org.omg.CosNotifyFilter.MappingFilter priority_filter();
	void priority_filter(org.omg.CosNotifyFilter.MappingFilter arg);
	org.omg.CosNotifyFilter.MappingFilter lifetime_filter();
	void lifetime_filter(org.omg.CosNotifyFilter.MappingFilter arg);
	int[] pull_suppliers();
	int[] push_suppliers();
	/**
	 * ProxyNotFound is returned to the caller as an exception reply by ConsumerAdminPOA.
	 */
	org.omg.CosNotifyChannelAdmin.ProxySupplier get_proxy_supplier(int proxy_id) throws org.omg.CosNotifyChannelAdmin.ProxyNotFound;
	/**
	 * proxy_id is an out parameter: the implementation stores the new proxy's id in the holder,
	 * and ConsumerAdminPOA writes it after the returned supplier.
	 */
	org.omg.CosNotifyChannelAdmin.ProxySupplier obtain_notification_pull_supplier(org.omg.CosNotifyChannelAdmin.ClientType ctype, org.omg.CORBA.IntHolder proxy_id) throws org.omg.CosNotifyChannelAdmin.AdminLimitExceeded;
	org.omg.CosNotifyChannelAdmin.ProxySupplier obtain_notification_push_supplier(org.omg.CosNotifyChannelAdmin.ClientType ctype, org.omg.CORBA.IntHolder proxy_id) throws org.omg.CosNotifyChannelAdmin.AdminLimitExceeded;
	void destroy();
}
