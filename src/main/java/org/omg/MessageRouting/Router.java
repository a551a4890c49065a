package org.omg.MessageRouting;

/**
 * Generated from IDL interface "Router".
 */

public interface Router
	extends RouterOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
