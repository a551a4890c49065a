package org.omg.CosNotifyComm;

/**
 * Generated from IDL interface "PushSupplier".
 */

public interface PushSupplier
	extends PushSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyComm.NotifySubscribe, org.omg.CosEventComm.PushSupplier
{
}
