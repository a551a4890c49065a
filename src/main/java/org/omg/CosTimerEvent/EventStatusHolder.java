/*
 * Holds one EventStatus value for out and inout parameters, and hands reading, writing and type
 * reporting to EventStatusHelper so the value can travel in CORBA streams.
 */
package org.omg.CosTimerEvent;
/**
 * Generated from IDL enum "EventStatus".
 */

public final class EventStatusHolder
	implements org.omg.CORBA.portable.Streamable
{
	public EventStatus value;

	public EventStatusHolder ()
	{
	}
	public EventStatusHolder (final EventStatus initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return EventStatusHelper.type ();
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = EventStatusHelper.read (in);
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		EventStatusHelper.write (out,value);
	}
}
