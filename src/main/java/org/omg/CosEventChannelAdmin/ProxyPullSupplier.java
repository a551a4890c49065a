package org.omg.CosEventChannelAdmin;

/**
 * Generated from IDL interface "ProxyPullSupplier".
 */

public interface ProxyPullSupplier
	extends ProxyPullSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosEventComm.PullSupplier
{
}
