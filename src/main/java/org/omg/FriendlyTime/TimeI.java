package org.omg.FriendlyTime;

/**
 * Generated from IDL interface "TimeI".
 */

public interface TimeI
	extends TimeIOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
