package org.omg.CosTypedEventComm;


/**
 * Generated from IDL interface "TypedPullSupplier".
 */

public interface TypedPullSupplierOperations
	extends org.omg.CosEventComm.PullSupplierOperations
{
	/* constants */
	/* operations  */
	org.omg.CORBA.Object get_typed_supplier();
}
