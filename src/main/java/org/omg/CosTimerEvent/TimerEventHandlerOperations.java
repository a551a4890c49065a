/*
 * Declares the five operations that a timer event handler supports; time_set returns its time
 * through the holder.
 */
package org.omg.CosTimerEvent;


/**
 * Generated from IDL interface "TimerEventHandler".
 */

public interface TimerEventHandlerOperations
{
	/* constants */
	/* operations  */
	org.omg.CosTimerEvent.EventStatus status();
	boolean time_set(org.omg.CosTime.UTOHolder uto_holder);
	void set_timer(org.omg.CosTimerEvent.TimeType time_type, org.omg.CosTime.UTO trigger_time);
	boolean cancel_timer();
	void set_data(org.omg.CORBA.Any event_data);
}
