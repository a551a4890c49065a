package org.omg.CosNotifyComm;

/**
 * Generated from IDL interface "PullSupplier".
 */

public interface PullSupplier
	extends PullSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyComm.NotifySubscribe, org.omg.CosEventComm.PullSupplier
{
}
