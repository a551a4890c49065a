/*
 * Operations common to every proxy supplier: reporting its kind and owning admin, holding priority
 * and lifetime mapping filters, listing offered event types and checking requested QoS.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "ProxySupplier".
 */

public interface ProxySupplierOperations
	extends org.omg.CosNotification.QoSAdminOperations , org.omg.CosNotifyFilter.FilterAdminOperations
{
	/* constants */
	/* operations  */
	org.omg.CosNotifyChannelAdmin.ProxyType MyType();
	/**
	 * Returns the ConsumerAdmin that owns this proxy.
	 */
	org.omg.CosNotifyChannelAdmin.ConsumerAdmin MyAdmin();
	/**
	 * The getter and setter pairs below share one name, one returning the current MappingFilter
	 * and one replacing it.
	 */
	org.omg.CosNotifyFilter.MappingFilter priority_filter();
	void priority_filter(org.omg.CosNotifyFilter.MappingFilter arg);
	org.omg.CosNotifyFilter.MappingFilter lifetime_filter();
	void lifetime_filter(org.omg.CosNotifyFilter.MappingFilter arg);
	org.omg.CosNotification.EventType[] obtain_offered_types(org.omg.CosNotifyChannelAdmin.ObtainInfoMode mode);
	/**
	 * Results come back through the available_qos holder; unsupported required properties are
	 * reported with UnsupportedQoS.
	 */
	void validate_event_qos(org.omg.CosNotification.Property[] required_qos, org.omg.CosNotification.NamedPropertyRangeSeqHolder available_qos) throws org.omg.CosNotification.UnsupportedQoS;
}
