package org.omg.CosTypedNotifyChannelAdmin;

/**
 * Generated from IDL interface "TypedProxyPullSupplier".
 */

public interface TypedProxyPullSupplier
	extends TypedProxyPullSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyChannelAdmin.ProxySupplier, org.omg.CosTypedNotifyComm.TypedPullSupplier
{
}
