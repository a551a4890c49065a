package org.omg.CosTypedEventChannelAdmin;


/**
 * Generated from IDL interface "TypedProxyPullSupplier".
 */

public interface TypedProxyPullSupplierOperations
	extends org.omg.CosEventChannelAdmin.ProxyPullSupplierOperations , org.omg.CosTypedEventComm.TypedPullSupplierOperations
{
}
