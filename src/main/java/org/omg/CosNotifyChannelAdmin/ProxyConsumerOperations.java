/*
 * Declares a proxy consumer's calls beyond QoS and filter administration: its proxy type, its
 * owning supplier admin, subscribed event types for an ObtainInfoMode, and per-event QoS
 * validation.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL interface "ProxyConsumer".
 */

public interface ProxyConsumerOperations
	extends org.omg.CosNotification.QoSAdminOperations , org.omg.CosNotifyFilter.FilterAdminOperations
{
	/* constants */
	/* operations  */
	org.omg.CosNotifyChannelAdmin.ProxyType MyType();
	org.omg.CosNotifyChannelAdmin.SupplierAdmin MyAdmin();
	org.omg.CosNotification.EventType[] obtain_subscription_types(org.omg.CosNotifyChannelAdmin.ObtainInfoMode mode);
	void validate_event_qos(org.omg.CosNotification.Property[] required_qos, org.omg.CosNotification.NamedPropertyRangeSeqHolder available_qos) throws org.omg.CosNotification.UnsupportedQoS;
}
