/*
 * A CORBA user exception that carries the EventType an operation rejected; the constructors
 * without a reason use InvalidEventTypeHelper.id() as the message.
 */
package org.omg.CosNotifyComm;

/**
 * Generated from IDL exception "InvalidEventType".
 */

public final class InvalidEventType
	extends org.omg.CORBA.UserException
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public InvalidEventType()
	{
		super(org.omg.CosNotifyComm.InvalidEventTypeHelper.id());
	}

	public org.omg.CosNotification.EventType type;
	public InvalidEventType(java.lang.String _reason,org.omg.CosNotification.EventType type)
	{
		// InvalidEventTypeHelper.read passes the repository id it has just read as _reason.
		super(_reason);
		this.type = type;
	}
	public InvalidEventType(org.omg.CosNotification.EventType type)
	{
		super(org.omg.CosNotifyComm.InvalidEventTypeHelper.id());
		this.type = type;
	}
}
