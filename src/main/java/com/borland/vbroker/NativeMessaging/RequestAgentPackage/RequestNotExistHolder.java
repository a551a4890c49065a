/*
 * Streamable holder for RequestNotExist, the exception that destroy_request declares on both the
 * agent and the proxy; RequestNotExistHelper gives the type code and handles the stream.
 */
package com.borland.vbroker.NativeMessaging.RequestAgentPackage;

/**
 * Generated from IDL exception "RequestNotExist".
 */

public final class RequestNotExistHolder
	implements org.omg.CORBA.portable.Streamable
{
	public com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist value;

	public RequestNotExistHolder ()
	{
	}
	public RequestNotExistHolder(final com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExist initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExistHelper.type ();
	}
	/**
	 * The previous value is replaced, not updated, by the instance the helper reads from _in.
	 */
	public void _read(final org.omg.CORBA.portable.InputStream _in)
	{
		value = com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExistHelper.read(_in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream _out)
	{
		com.borland.vbroker.NativeMessaging.RequestAgentPackage.RequestNotExistHelper.write(_out, value);
	}
}
