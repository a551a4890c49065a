package org.omg.CosNotifyFilter;

/**
 * Generated from IDL interface "MappingFilter".
 */

public interface MappingFilter
	extends MappingFilterOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
