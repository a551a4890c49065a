package org.omg.CosTypedNotifyComm;


/**
 * Generated from IDL interface "TypedPullSupplier".
 */

public interface TypedPullSupplierOperations
	extends org.omg.CosTypedEventComm.TypedPullSupplierOperations , org.omg.CosNotifyComm.NotifySubscribeOperations
{
}
