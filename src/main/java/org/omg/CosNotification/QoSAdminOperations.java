/*
 * Declares the QoS operations a servant implements: reading the current properties, setting them,
 * and validating requested ones, with the available ranges returned through an out holder.
 */
package org.omg.CosNotification;


/**
 * Generated from IDL interface "QoSAdmin".
 */

public interface QoSAdminOperations
{
	/* constants */
	/* operations  */
	org.omg.CosNotification.Property[] get_qos();
	void set_qos(org.omg.CosNotification.Property[] qos) throws org.omg.CosNotification.UnsupportedQoS;
	void validate_qos(org.omg.CosNotification.Property[] required_qos, org.omg.CosNotification.NamedPropertyRangeSeqHolder available_qos) throws org.omg.CosNotification.UnsupportedQoS;
}
