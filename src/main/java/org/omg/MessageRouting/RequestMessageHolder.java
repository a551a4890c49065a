/*
 * Streamable wrapper for a RequestMessage, so it can be passed by reference or carried in an Any.
 * _read, _write and _type delegate to RequestMessageHelper, and value is null until assigned.
 */
package org.omg.MessageRouting;

/**
 * Generated from IDL struct "RequestMessage".
 */

public final class RequestMessageHolder
	implements org.omg.CORBA.portable.Streamable
{
	public org.omg.MessageRouting.RequestMessage value;

	public RequestMessageHolder ()
	{
	}
	public RequestMessageHolder(final org.omg.MessageRouting.RequestMessage initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return org.omg.MessageRouting.RequestMessageHelper.type ();
	}
	public void _read(final org.omg.CORBA.portable.InputStream _in)
	{
		value = org.omg.MessageRouting.RequestMessageHelper.read(_in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream _out)
	{
		org.omg.MessageRouting.RequestMessageHelper.write(_out, value);
	}
}
