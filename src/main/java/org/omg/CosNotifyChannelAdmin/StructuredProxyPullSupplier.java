package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "StructuredProxyPullSupplier".
 */

public interface StructuredProxyPullSupplier
	extends StructuredProxyPullSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyChannelAdmin.ProxySupplier, org.omg.CosNotifyComm.StructuredPullSupplier
{
}
