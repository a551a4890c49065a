/*
 * Plain data holder for an event header: a fixed header of event type and name plus a variable
 * list of name/value properties. EventHeaderHelper reads and writes its public fields.
 */
package org.omg.CosNotification;

/**
 * Generated from IDL struct "EventHeader".
 */

public final class EventHeader
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public EventHeader(){}
	public org.omg.CosNotification.FixedEventHeader fixed_header;
	public org.omg.CosNotification.Property[] variable_header;
	public EventHeader(org.omg.CosNotification.FixedEventHeader fixed_header, org.omg.CosNotification.Property[] variable_header)
	{
		this.fixed_header = fixed_header;
		this.variable_header = variable_header;
	}
}
