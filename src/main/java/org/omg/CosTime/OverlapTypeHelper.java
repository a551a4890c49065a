/*
 * Marshals OverlapType as a CORBA long holding its value from 0 to 3, and builds its enum TypeCode
 * lazily, once. insert writes to a scratch stream and loads the Any from those bytes with this
 * TypeCode. extract reads the value back and closes the stream in finally.
 */
package org.omg.CosTime;
/**
 * Generated from IDL enum "OverlapType".
 */

public abstract class OverlapTypeHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(OverlapTypeHelper.class)
			{
				if (_type == null)
				{
					// Names must stay in value order, because a name's position is the integer
					// that write puts on the wire.
					_type = org.omg.CORBA.ORB.init().create_enum_tc(org.omg.CosTime.OverlapTypeHelper.id(),"OverlapType",new String[]{"OTContainer","OTContained","OTOverlap","OTNoOverlap"});
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosTime.OverlapType s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, s);
		any.read_value(out.create_input_stream(), type());
	}

	public static org.omg.CosTime.OverlapType extract (final org.omg.CORBA.Any any)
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
		return "IDL:omg.org/CosTime/OverlapType:1.0";
	}
	public static OverlapType read (final org.omg.CORBA.portable.InputStream in)
	{
		// A value such as 5, or anything else outside 0 to 3, makes from_int throw BAD_PARAM.
		return OverlapType.from_int(in.read_long());
	}

	public static void write (final org.omg.CORBA.portable.OutputStream out, final OverlapType s)
	{
		out.write_long(s.value());
	}
}
