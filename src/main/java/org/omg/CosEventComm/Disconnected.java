package org.omg.CosEventComm;

/**
 * Generated from IDL exception "Disconnected".
 */

public final class Disconnected
	extends org.omg.CORBA.UserException
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;
	/**
	 * Uses the repository id as the exception message.
	 */
	public Disconnected()
	{
		super(org.omg.CosEventComm.DisconnectedHelper.id());
	}

	/**
	 * DisconnectedHelper.read passes in the id it read from the stream.
	 */
	public Disconnected(String value)
	{
		super(value);
	}
}
