/*
 * Exception that carries a list of PropertyError entries in qos_err; the constructors without a
 * reason take their message from UnsupportedQoSHelper.id().
 */
package org.omg.CosNotification;

/**
 * Generated from IDL exception "UnsupportedQoS".
 */

public final class UnsupportedQoS
	extends org.omg.CORBA.UserException
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public UnsupportedQoS()
	{
		super(org.omg.CosNotification.UnsupportedQoSHelper.id());
	}

	public org.omg.CosNotification.PropertyError[] qos_err;
	public UnsupportedQoS(java.lang.String _reason,org.omg.CosNotification.PropertyError[] qos_err)
	{
		// The reason becomes the message; UnsupportedQoSHelper.read supplies the id it read from
		// the stream.
		super(_reason);
		this.qos_err = qos_err;
	}
	public UnsupportedQoS(org.omg.CosNotification.PropertyError[] qos_err)
	{
		super(org.omg.CosNotification.UnsupportedQoSHelper.id());
		this.qos_err = qos_err;
	}
}
