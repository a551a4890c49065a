package org.omg.CosTimerEvent;

/**
 * Generated from IDL interface "TimerEventService".
 */

public interface TimerEventService
	extends TimerEventServiceOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
