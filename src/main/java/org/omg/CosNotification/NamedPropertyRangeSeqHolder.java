/*
 * Streamable wrapper for a NamedPropertyRange sequence used as an out or inout argument. _read
 * replaces value with a freshly read array and _write sends value, both through
 * NamedPropertyRangeSeqHelper. value stays null until it is set or read.
 */
package org.omg.CosNotification;

/**
 * Generated from IDL alias "NamedPropertyRangeSeq".
 */

public final class NamedPropertyRangeSeqHolder
	implements org.omg.CORBA.portable.Streamable
{
	public org.omg.CosNotification.NamedPropertyRange[] value;

	public NamedPropertyRangeSeqHolder ()
	{
	}
	public NamedPropertyRangeSeqHolder (final org.omg.CosNotification.NamedPropertyRange[] initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return NamedPropertyRangeSeqHelper.type ();
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = NamedPropertyRangeSeqHelper.read (in);
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		NamedPropertyRangeSeqHelper.write (out,value);
	}
}
