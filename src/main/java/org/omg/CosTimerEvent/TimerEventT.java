/*
 * Carries a timer event as a UtcT timestamp plus an Any payload; the public fields are set
 * directly or through the two-argument constructor.
 */
package org.omg.CosTimerEvent;

/**
 * Generated from IDL struct "TimerEventT".
 */

public final class TimerEventT
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public TimerEventT(){}
	public org.omg.TimeBase.UtcT utc;
	public org.omg.CORBA.Any event_data;
	public TimerEventT(org.omg.TimeBase.UtcT utc, org.omg.CORBA.Any event_data)
	{
		this.utc = utc;
		this.event_data = event_data;
	}
}
