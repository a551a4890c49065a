/*
 * Holds a Router array for by-reference passing and Any transport. Each stream operation and the
 * type code go through RouterListHelper, and value starts null with the no-argument constructor.
 */
package org.omg.MessageRouting;

/**
 * Generated from IDL alias "RouterList".
 */

public final class RouterListHolder
	implements org.omg.CORBA.portable.Streamable
{
	public org.omg.MessageRouting.Router[] value;

	public RouterListHolder ()
	{
	}
	public RouterListHolder (final org.omg.MessageRouting.Router[] initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type ()
	{
		return RouterListHelper.type ();
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		value = RouterListHelper.read (in);
	}
	public void _write (final org.omg.CORBA.portable.OutputStream out)
	{
		RouterListHelper.write (out,value);
	}
}
