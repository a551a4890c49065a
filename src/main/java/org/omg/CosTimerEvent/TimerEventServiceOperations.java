/*
 * Declares the timer service operations: register a push consumer with data to get a handler,
 * unregister a handler, and read a timer event's time.
 */
package org.omg.CosTimerEvent;


/**
 * Generated from IDL interface "TimerEventService".
 */

public interface TimerEventServiceOperations
{
	/* constants */
	/* operations  */
	org.omg.CosTimerEvent.TimerEventHandler register(org.omg.CosEventComm.PushConsumer event_interface, org.omg.CORBA.Any data);
	void unregister(org.omg.CosTimerEvent.TimerEventHandler timer_event_handler);
	org.omg.CosTime.UTO event_time(org.omg.CosTimerEvent.TimerEventT timer_event);
}
