package org.omg.CosTypedNotifyChannelAdmin;

/**
 * Generated from IDL interface "TypedSupplierAdmin".
 */

public interface TypedSupplierAdmin
	extends TypedSupplierAdminOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosNotifyChannelAdmin.SupplierAdmin, org.omg.CosTypedEventChannelAdmin.TypedSupplierAdmin
{
}
