/*
 * Streamable wrapper for a RequestInfo, used to pass it by reference or through an Any. Reading,
 * writing and the type code are handed to RequestInfoHelper, and value is null until set.
 */
package org.omg.MessageRouting;

/**
 * Generated from IDL struct "RequestInfo".
 */

public final class RequestInfoHolder
	implements org.omg.CORBA.portable.Streamable
{
	public org.omg.MessageRouting.RequestInfo value;

	public RequestInfoHolder ()
	{
	}
	public RequestInfoHolder(final org.omg.MessageRouting.RequestInfo initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return org.omg.MessageRouting.RequestInfoHelper.type ();
	}
	public void _read(final org.omg.CORBA.portable.InputStream _in)
	{
		value = org.omg.MessageRouting.RequestInfoHelper.read(_in);
	}
	public void _write(final org.omg.CORBA.portable.OutputStream _out)
	{
		org.omg.MessageRouting.RequestInfoHelper.write(_out, value);
	}
}
