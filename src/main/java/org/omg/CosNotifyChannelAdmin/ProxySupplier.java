package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "ProxySupplier".
 */

public interface ProxySupplier
	extends ProxySupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotification.QoSAdmin, org.omg.CosNotifyFilter.FilterAdmin
{
}
