/*
 * Marshals the FilterID alias, a CORBA long carried as a Java int, to and from streams and Any
 * values. Its TypeCode is an alias over the primitive long TypeCode, built on the first call to
 * type() and shared after that.
 */
package org.omg.CosNotifyFilter;

/**
 * Generated from IDL alias "FilterID".
 */

public abstract class FilterIDHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;

	public static void insert (org.omg.CORBA.Any any, int s)
	{
		any.insert_long(s);
	}

	public static int extract (final org.omg.CORBA.Any any)
	{
		return any.extract_long();
	}

	public static org.omg.CORBA.TypeCode type ()
	{
		// Double-checked lazy init: the volatile field lets readers skip the lock once it is set,
		// and the second check stops two racing threads from both building it.
		if (_type == null)
		{
			synchronized(FilterIDHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotifyFilter.FilterIDHelper.id(), "FilterID",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long));
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/CosNotifyFilter/FilterID:1.0";
	}
	public static int read (final org.omg.CORBA.portable.InputStream _in)
	{
		int _result;
		_result=_in.read_long();
		return _result;
	}

	public static void write (final org.omg.CORBA.portable.OutputStream _out, int _s)
	{
		_out.write_long(_s);
	}
}
