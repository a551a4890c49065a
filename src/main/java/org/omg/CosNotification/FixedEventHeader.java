/*
 * Data holder for the fixed part of an event header: its EventType and event name. event_name
 * starts empty but event_type starts null, so a default instance needs event_type set before it is
 * written.
 */
package org.omg.CosNotification;

/**
 * Generated from IDL struct "FixedEventHeader".
 */

public final class FixedEventHeader
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public FixedEventHeader(){}
	public org.omg.CosNotification.EventType event_type;
	public java.lang.String event_name = "";
	public FixedEventHeader(org.omg.CosNotification.EventType event_type, java.lang.String event_name)
	{
		this.event_type = event_type;
		this.event_name = event_name;
	}
}
