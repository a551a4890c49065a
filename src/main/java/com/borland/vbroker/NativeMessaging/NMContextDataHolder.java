/*
 * Streamable holder for an NMContextData union, used for out and inout arguments; _type, _read and
 * _write all hand off to NMContextDataHelper, and value is null until it is set or read.
 */
package com.borland.vbroker.NativeMessaging;
/**
 * Generated from IDL union "NMContextData".
 */

public final class NMContextDataHolder
	implements org.omg.CORBA.portable.Streamable
{
	public NMContextData value;

	public NMContextDataHolder ()
	{
	}
	public NMContextDataHolder (final NMContextData initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return NMContextDataHelper.type ();
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = NMContextDataHelper.read (in);
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		NMContextDataHelper.write (out, value);
	}
}
