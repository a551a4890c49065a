/*
 * Streamable holder for a sequence of request tags, each a byte array, the shape poll returns;
 * RequestTagSeqHelper supplies the type code and reads or writes the whole array.
 */
package com.borland.vbroker.NativeMessaging;

/**
 * Generated from IDL alias "RequestTagSeq".
 */

public final class RequestTagSeqHolder
	implements org.omg.CORBA.portable.Streamable
{
	public byte[][] value;

	public RequestTagSeqHolder ()
	{
	}
	public RequestTagSeqHolder (final byte[][] initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return RequestTagSeqHelper.type ();
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = RequestTagSeqHelper.read (in);
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		RequestTagSeqHelper.write (out,value);
	}
}
