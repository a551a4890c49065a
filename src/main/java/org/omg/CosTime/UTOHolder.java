/*
 * Holds a UTO reference for out and inout parameters, leaving marshalling and type lookup to
 * UTOHelper.
 */
package org.omg.CosTime;

/**
 * Generated from IDL interface "UTO".
 */

public final class UTOHolder	implements org.omg.CORBA.portable.Streamable{
	 public UTO value;
	public UTOHolder()
	{
	}
	public UTOHolder (final UTO initial)
	{
		value = initial;
	}
	public org.omg.CORBA.TypeCode _type()
	{
		return UTOHelper.type();
	}
	public void _read (final org.omg.CORBA.portable.InputStream in)
	{
		// Overwrites value with the reference read from the stream.
		value = UTOHelper.read (in);
	}
	public void _write (final org.omg.CORBA.portable.OutputStream _out)
	{
		UTOHelper.write (_out,value);
	}
}
