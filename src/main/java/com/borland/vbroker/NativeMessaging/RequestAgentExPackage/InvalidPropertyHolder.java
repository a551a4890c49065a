/*
 * Streamable holder for the InvalidProperty exception, so it can be carried as an out value; the
 * type code and the stream reading and writing all come from InvalidPropertyHelper.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentExPackage;

/**
 * Generated from IDL exception "InvalidProperty".
 */

public final class InvalidPropertyHolder
	implements org.omg.CORBA.portable.Streamable
{
	/**
	 * Null after the no-argument constructor; _read replaces it with the exception the helper
	 * reads, and _write sends it as it stands.
	 */
	public com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty value;

	public InvalidPropertyHolder ()
	{
	}
	public InvalidPropertyHolder(final com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidProperty initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidPropertyHelper.type ();
	}
	public void _read(final org.omg.CORBA.portable.InputStream _in)
	{
		value = com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidPropertyHelper.read(_in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream _out)
	{
		com.borland.vbroker.NativeMessaging.RequestAgentExPackage.InvalidPropertyHelper.write(_out, value);
	}
}
