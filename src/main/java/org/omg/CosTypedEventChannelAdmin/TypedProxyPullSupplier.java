package org.omg.CosTypedEventChannelAdmin;

/**
 * Generated from IDL interface "TypedProxyPullSupplier".
 */

public interface TypedProxyPullSupplier
	extends TypedProxyPullSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosEventChannelAdmin.ProxyPullSupplier, org.omg.CosTypedEventComm.TypedPullSupplier
{
}
