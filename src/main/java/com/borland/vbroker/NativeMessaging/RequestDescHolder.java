/*
 * Streamable holder for a RequestDesc struct, the argument that create_request takes;
 * RequestDescHelper provides the type code and marshals the value in both directions.
 */
package com.borland.vbroker.NativeMessaging;

/**
 * Generated from IDL struct "RequestDesc".
 */

public final class RequestDescHolder
	implements org.omg.CORBA.portable.Streamable
{
	public com.borland.vbroker.NativeMessaging.RequestDesc value;

	public RequestDescHolder ()
	{
	}
	public RequestDescHolder(final com.borland.vbroker.NativeMessaging.RequestDesc initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return com.borland.vbroker.NativeMessaging.RequestDescHelper.type ();
	}
	/**
	 * Each _read replaces value with a new RequestDesc from the stream; _write sends whatever
	 * value holds at that moment.
	 */
	public void _read(final org.omg.CORBA.portable.InputStream _in)
	{
		value = com.borland.vbroker.NativeMessaging.RequestDescHelper.read(_in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream _out)
	{
		com.borland.vbroker.NativeMessaging.RequestDescHelper.write(_out, value);
	}
}
