/*
 * Streamable holder for a RequestDesc array; RequestDescSeqHelper reads and writes the whole
 * sequence at once, so _read swaps in a new array instead of filling the old one.
 */
package com.borland.vbroker.NativeMessaging;

/**
 * Generated from IDL alias "RequestDescSeq".
 */

public final class RequestDescSeqHolder
	implements org.omg.CORBA.portable.Streamable
{
	public com.borland.vbroker.NativeMessaging.RequestDesc[] value;

	public RequestDescSeqHolder ()
	{
	}
	public RequestDescSeqHolder (final com.borland.vbroker.NativeMessaging.RequestDesc[] initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return RequestDescSeqHelper.type ();
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = RequestDescSeqHelper.read (in);
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		RequestDescSeqHelper.write (out,value);
	}
}
