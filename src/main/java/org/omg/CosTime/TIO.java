package org.omg.CosTime;

/**
 * Generated from IDL interface "TIO".
 */

public interface TIO
	extends TIOOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
