package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "SupplierAdmin".
 */

public interface SupplierAdmin
	extends SupplierAdminOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotification.QoSAdmin, org.omg.CosNotifyComm.NotifyPublish, org.omg.CosNotifyFilter.FilterAdmin, org.omg.CosEventChannelAdmin.SupplierAdmin
{
}
