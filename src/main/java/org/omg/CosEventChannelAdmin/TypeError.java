package org.omg.CosEventChannelAdmin;

/**
 * Generated from IDL exception "TypeError".
 */

public final class TypeError
	extends org.omg.CORBA.UserException
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	public TypeError()
	{
		super(org.omg.CosEventChannelAdmin.TypeErrorHelper.id());
	}

	/**
	 * TypeErrorHelper.read calls this with the id it has just read from the stream.
	 */
	public TypeError(String value)
	{
		super(value);
	}
}
