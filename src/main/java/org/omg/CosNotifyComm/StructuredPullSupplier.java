package org.omg.CosNotifyComm;

/**
 * Generated from IDL interface "StructuredPullSupplier".
 */

public interface StructuredPullSupplier
	extends StructuredPullSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyComm.NotifySubscribe
{
}
