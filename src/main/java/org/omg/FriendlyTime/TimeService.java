package org.omg.FriendlyTime;

/**
 * Generated from IDL interface "TimeService".
 */

public interface TimeService
	extends TimeServiceOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity, org.omg.CosTime.TimeService
{
}
