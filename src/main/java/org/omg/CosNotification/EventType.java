/*
 * Data holder naming an event's type by domain and type name. Both strings start empty, and the
 * two-argument constructor stores whatever it is given, null included.
 */
package org.omg.CosNotification;

/**
 * Generated from IDL struct "EventType".
 */

public final class EventType
	implements org.omg.CORBA.portable.IDLEntity
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public EventType(){}
	public java.lang.String domain_name = "";
	public java.lang.String type_name = "";
	public EventType(java.lang.String domain_name, java.lang.String type_name)
	{
		this.domain_name = domain_name;
		this.type_name = type_name;
	}
}
