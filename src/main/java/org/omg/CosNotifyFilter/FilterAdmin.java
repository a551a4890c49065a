package org.omg.CosNotifyFilter;

/**
 * Generated from IDL interface "FilterAdmin".
 */

public interface FilterAdmin
	extends FilterAdminOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
