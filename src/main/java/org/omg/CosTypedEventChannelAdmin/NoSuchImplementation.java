/*
 * A user exception that has no data members. The no-argument constructor uses the Helper's
 * repository id as its message, and the String constructor is the one the Helper's `read` uses
 * with the id from the stream.
 */
package org.omg.CosTypedEventChannelAdmin;

/**
 * Generated from IDL exception "NoSuchImplementation".
 */

public final class NoSuchImplementation
	extends org.omg.CORBA.UserException
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public NoSuchImplementation()
	{
		super(org.omg.CosTypedEventChannelAdmin.NoSuchImplementationHelper.id());
	}

	public NoSuchImplementation(String value)
	{
		super(value);
	}
}
