package org.omg.CosNotifyComm;


/**
 * Generated from IDL interface "PushSupplier".
 */

public interface PushSupplierOperations
	extends org.omg.CosNotifyComm.NotifySubscribeOperations , org.omg.CosEventComm.PushSupplierOperations
{
}
