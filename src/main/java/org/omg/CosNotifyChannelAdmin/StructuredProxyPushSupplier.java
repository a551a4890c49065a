package org.omg.CosNotifyChannelAdmin;

/**
 * Generated from IDL interface "StructuredProxyPushSupplier".
 */

public interface StructuredProxyPushSupplier
	extends StructuredProxyPushSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyChannelAdmin.ProxySupplier, org.omg.CosNotifyComm.StructuredPushSupplier
{
}
