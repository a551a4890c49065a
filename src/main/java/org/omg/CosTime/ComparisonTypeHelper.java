/*
 * Marshals ComparisonType as a CORBA long holding its value, 0 for IntervalC and 1 for MidC, and
 * builds its enum TypeCode lazily, once. insert writes to a scratch stream and loads the Any from
 * those bytes with this TypeCode. extract reads the value back and closes the stream.
 */
package org.omg.CosTime;
/**
 * Generated from IDL enum "ComparisonType".
 */

public abstract class ComparisonTypeHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(ComparisonTypeHelper.class)
			{
				if (_type == null)
				{
					// Names must be listed in value order, because a name's position is the
					// integer that write puts on the wire.
					_type = org.omg.CORBA.ORB.init().create_enum_tc(org.omg.CosTime.ComparisonTypeHelper.id(),"ComparisonType",new String[]{"IntervalC","MidC"});
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosTime.ComparisonType s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, s);
		any.read_value(out.create_input_stream(), type());
	}

	public static org.omg.CosTime.ComparisonType extract (final org.omg.CORBA.Any any)
	{
		org.omg.CORBA.portable.InputStream in = any.create_input_stream();
		try
		{
			return read (in);
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (java.io.IOException e)
			{
			throw new RuntimeException("Unexpected exception " + e.toString() );
			}
		}
	}

	public static String id()
	{
		return "IDL:omg.org/CosTime/ComparisonType:1.0";
	}
	public static ComparisonType read (final org.omg.CORBA.portable.InputStream in)
	{
		// An integer other than 0 or 1 makes from_int throw BAD_PARAM.
		return ComparisonType.from_int(in.read_long());
	}

	public static void write (final org.omg.CORBA.portable.OutputStream out, final ComparisonType s)
	{
		out.write_long(s.value());
	}
}
