/*
 * Streamable holder for DuplicatedRequestTag, letting the exception be read from or written to a
 * CORBA stream; DuplicatedRequestTagHelper supplies the type code and does the actual reading and
 * writing.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentPackage;

/**
 * Generated from IDL exception "DuplicatedRequestTag".
 */

public final class DuplicatedRequestTagHolder
	implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Starts null unless it is given to the constructor; _read overwrites it with a new instance
	 * from the stream, and _write passes the current value to the helper unchanged.
	 */
	public com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag value;

	public DuplicatedRequestTagHolder ()
	{
	}
	public DuplicatedRequestTagHolder(final com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTag initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTagHelper.type ();
	}
	public void _read(final org.omg.CORBA.portable.InputStream _in)
	{
		value = com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTagHelper.read(_in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream _out)
	{
		com.borland.vbroker.NativeMessaging.RequestAgentPackage.DuplicatedRequestTagHelper.write(_out, value);
	}
}
