/*
 * Moves TimeType values through CORBA streams and Any containers and supplies their enum TypeCode
 * and repository id. On the wire a TimeType is a single long holding its code, and read relies on
 * from_int to reject unknown codes. For Any values the ORB-specific subclass gets the enum
 * directly, and any other Any is filled through a temporary stream.
 */
package org.omg.CosTimerEvent;

public final class TimeTypeHelper
{
	/**
	 * Built once by type() and reused after that.
	 */
	private static org.omg.CORBA.TypeCode _type;

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

    public TimeTypeHelper()
    {
    }

	public static TimeType read (org.omg.CORBA.portable.InputStream in)
	{
		return TimeType.from_int(in.read_long());
	}

	public static void write (org.omg.CORBA.portable.OutputStream out, TimeType s)
	{
		// A null value is rejected before anything is written to the stream.
		if (s == null)
			throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
		else
			out.write_long(s.value());
	}

	public static void insert (org.omg.CORBA.Any a, TimeType s)
	{
		if (a instanceof com.mivotro.vbroker.CORBA.Any)
		{
			((com.mivotro.vbroker.CORBA.Any) a).insert_enum(s.value(), type());
		}
		else
		{
			org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
			write(out, s);
			// The written long is read back under this type's TypeCode, so the Any carries both
			// the type and the value.
			a.read_value(out.create_input_stream(), type());
		}
	}

	public static TimeType extract (org.omg.CORBA.Any a)
	{
		TimeType result;
		if (a instanceof com.mivotro.vbroker.CORBA.Any)
		{
			result = TimeType.from_int(((com.mivotro.vbroker.CORBA.Any) a).extract_enum(type()));
		}
		else
		{
			org.omg.CORBA.portable.InputStream in = a.create_input_stream();
			// A code outside 0 to 2 makes read throw BAD_PARAM.
			result = TimeTypeHelper.read(in);
		}
		return result;
	}

	/** Cache for type */
	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			synchronized(org.omg.CORBA.TypeCode.class)
			{
				if (_type == null)
				{
					// The order must match the codes: TTAbsolute at 0, TTRelative at 1 and
					// TTPeriodic at 2.
					String[] memberNames = new String[]
						{
							"TTAbsolute", 
							"TTRelative", 
							"TTPeriodic"
						
					};
					_type = _orb().create_enum_tc(TimeTypeHelper.id(),"TimeType", memberNames);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/CosTimerEvent/TimeType:1.0";
	}

} // helper class
