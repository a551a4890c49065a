/*
 * A user exception that has no data members. The no-argument constructor uses the Helper's
 * repository id as its message, and the String constructor is the one the Helper's `read` uses
 * with the id taken from the stream.
 */
package org.omg.CosTypedEventChannelAdmin;

/**
 * Generated from IDL exception "InterfaceNotSupported".
 */

public final class InterfaceNotSupported
	extends org.omg.CORBA.UserException
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public InterfaceNotSupported()
	{
		super(org.omg.CosTypedEventChannelAdmin.InterfaceNotSupportedHelper.id());
	}

	public InterfaceNotSupported(String value)
	{
		super(value);
	}
}
