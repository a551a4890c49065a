package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "PullSupplier".
 */

public interface PullSupplierOperations
	extends org.omg.CosNotifyComm.NotifySubscribeOperations , org.omg.CosEventComm.PullSupplierOperations
{
}
