package org.omg.CosNotifyComm;

/**
 * Generated from IDL interface "StructuredPushSupplier".
 */

public interface StructuredPushSupplier
	extends StructuredPushSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyComm.NotifySubscribe
{
}
