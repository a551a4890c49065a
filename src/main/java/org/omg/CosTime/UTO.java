package org.omg.CosTime;

/**
 * Generated from IDL interface "UTO".
 */

public interface UTO
	extends UTOOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
