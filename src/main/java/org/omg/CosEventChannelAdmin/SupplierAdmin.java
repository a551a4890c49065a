package org.omg.CosEventChannelAdmin;

/**
 * Generated from IDL interface "SupplierAdmin".
 */

public interface SupplierAdmin
	extends SupplierAdminOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
