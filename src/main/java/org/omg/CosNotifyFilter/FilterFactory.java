package org.omg.CosNotifyFilter;

/**
 * Generated from IDL interface "FilterFactory".
 */

public interface FilterFactory
	extends FilterFactoryOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
