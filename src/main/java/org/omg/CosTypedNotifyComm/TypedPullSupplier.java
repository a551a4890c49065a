package org.omg.CosTypedNotifyComm;

/**
 * Generated from IDL interface "TypedPullSupplier".
 */

public interface TypedPullSupplier
	extends TypedPullSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosTypedEventComm.TypedPullSupplier, org.omg.CosNotifyComm.NotifySubscribe
{
}
