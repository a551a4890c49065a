package org.omg.CosEventComm;

/**
 * Generated from IDL interface "PullSupplier".
 */

public interface PullSupplier
	extends PullSupplierOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
