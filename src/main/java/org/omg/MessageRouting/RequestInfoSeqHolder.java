/*
 * Holds a RequestInfo array so the whole sequence can be marshaled as one Streamable. All three
 * stream operations delegate to RequestInfoSeqHelper, and value is null after the no-argument
 * constructor.
 */
package org.omg.MessageRouting;

/**
 * Generated from IDL alias "RequestInfoSeq".
 */

public final class RequestInfoSeqHolder
	implements org.omg.CORBA.portable.Streamable
{
	public org.omg.MessageRouting.RequestInfo[] value;

	public RequestInfoSeqHolder ()
	{
	}
	public RequestInfoSeqHolder (final org.omg.MessageRouting.RequestInfo[] initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return RequestInfoSeqHelper.type ();
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = RequestInfoSeqHelper.read (in);
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		RequestInfoSeqHelper.write (out,value);
	}
}
