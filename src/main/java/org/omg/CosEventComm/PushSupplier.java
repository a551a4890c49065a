package org.omg.CosEventComm;

/**
 * Generated from IDL interface "PushSupplier".
 */

public interface PushSupplier
	extends PushSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
