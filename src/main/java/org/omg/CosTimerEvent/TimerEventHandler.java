package org.omg.CosTimerEvent;

/**
 * Generated from IDL interface "TimerEventHandler".
 */

public interface TimerEventHandler
	extends TimerEventHandlerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity
{
}
