/*
 * Streamable holder for a RequestInfo struct, the tag, cookie and wait timeout that
 * RequestAgentExCRI sends for calls on a request proxy; RequestInfoHelper supplies the type code
 * and the marshalling.
 */
package com.borland.vbroker.NativeMessaging;

/**
 * Generated from IDL struct "RequestInfo".
 */

public final class RequestInfoHolder
	implements org.omg.CORBA.portable.Streamable
{
	public com.borland.vbroker.NativeMessaging.RequestInfo value;

	public RequestInfoHolder ()
	{
	}
	public RequestInfoHolder(final com.borland.vbroker.NativeMessaging.RequestInfo initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return com.borland.vbroker.NativeMessaging.RequestInfoHelper.type ();
	}
	public void _read(final org.omg.CORBA.portable.InputStream _in)
	{
		value = com.borland.vbroker.NativeMessaging.RequestInfoHelper.read(_in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream _out)
	{
		com.borland.vbroker.NativeMessaging.RequestInfoHelper.write(_out, value);
	}
}
