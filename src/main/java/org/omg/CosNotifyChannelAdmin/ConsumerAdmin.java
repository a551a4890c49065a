package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "ConsumerAdmin".
 */

public interface ConsumerAdmin
	extends ConsumerAdminOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotification.QoSAdmin, org.omg.CosNotifyComm.NotifySubscribe, org.omg.CosNotifyFilter.FilterAdmin, org.omg.CosEventChannelAdmin.ConsumerAdmin
{
}
