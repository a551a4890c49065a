/*
 * Adds the notification QoS and admin-property operations to the typed event channel operations.
 * It also declares accessors for the factory, the default admins and the filter factory, creation
 * of admins by filter operator, and lookup of admins by int id.
 */
package org.omg.CosTypedNotifyChannelAdmin;


/**
 * Generated from IDL interface "TypedEventChannel".
 */

public interface TypedEventChannelOperations
	extends org.omg.CosNotification.QoSAdminOperations , org.omg.CosNotification.AdminPropertiesAdminOperations , org.omg.CosTypedEventChannelAdmin.TypedEventChannelOperations
{
	/* constants */
	/* operations  */
	org.omg.CosTypedNotifyChannelAdmin.TypedEventChannelFactory MyFactory();
	org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdmin default_consumer_admin();
	org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdmin default_supplier_admin();
	org.omg.CosNotifyFilter.FilterFactory default_filter_factory();
	/**
	 * The int id comes back through the IntHolder; the get_ methods below take an int and declare
	 * AdminNotFound.
	 */
	org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdmin new_for_typed_notification_consumers(org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator op, org.omg.CORBA.IntHolder id);
	org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdmin new_for_typed_notification_suppliers(org.omg.CosNotifyChannelAdmin.InterFilterGroupOperator op, org.omg.CORBA.IntHolder id);
	org.omg.CosTypedNotifyChannelAdmin.TypedConsumerAdmin get_consumeradmin(int id) throws org.omg.CosNotifyChannelAdmin.AdminNotFound;
	org.omg.CosTypedNotifyChannelAdmin.TypedSupplierAdmin get_supplieradmin(int id) throws org.omg.CosNotifyChannelAdmin.AdminNotFound;
	/**
	 * Both lists are plain int arrays of admin ids.
	 */
	int[] get_all_consumeradmins();
	int[] get_all_supplieradmins();
}
