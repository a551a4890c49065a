package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "ProxyPushSupplier".
 */

public interface ProxyPushSupplier
	extends ProxyPushSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyChannelAdmin.ProxySupplier, org.omg.CosNotifyComm.PushSupplier
{
}
