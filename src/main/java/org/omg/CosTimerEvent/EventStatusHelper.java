/*
 * Moves EventStatus values through CORBA streams and Any containers, and supplies their enum
 * TypeCode and repository id. read and write carry a status as one long holding its code. insert
 * and extract use the ORB-specific Any subclass when they are given one, and otherwise go through
 * a temporary stream. type() builds the TypeCode on its first call and caches it.
 */
package org.omg.CosTimerEvent;

public final class EventStatusHelper
{
	/**
	 * Filled lazily by type() and then shared by every caller.
	 */
	private static org.omg.CORBA.TypeCode _type;

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

    public EventStatusHelper()
    {
    }

	public static EventStatus read (org.omg.CORBA.portable.InputStream in)
	{
		// A code outside 0 to 3 read from the stream ends in BAD_PARAM from from_int.
		return EventStatus.from_int(in.read_long());
	}

	public static void write (org.omg.CORBA.portable.OutputStream out, EventStatus s)
	{
		if (s == null)
			throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
		else
			out.write_long(s.value());
	}

	public static void insert (org.omg.CORBA.Any a, EventStatus s)
	{
		if (a instanceof com.mivotro.vbroker.CORBA.Any)
		{
			((com.mivotro.vbroker.CORBA.Any) a).insert_enum(s.value(), type());
		}
		else
		{
			org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
			write(out, s);
			// Reading the written bytes back together with the TypeCode gives the Any both the
			// value and the EventStatus type.
			a.read_value(out.create_input_stream(), type());
		}
	}

	public static EventStatus extract (org.omg.CORBA.Any a)
	{
		EventStatus result;
		if (a instanceof com.mivotro.vbroker.CORBA.Any)
		{
			result = EventStatus.from_int(((com.mivotro.vbroker.CORBA.Any) a).extract_enum(type()));
		}
		else
		{
			org.omg.CORBA.portable.InputStream in = a.create_input_stream();
			result = EventStatusHelper.read(in);
		}
		return result;
	}

	/** Cache for type */
	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			// The lock is on TypeCode.class, so all the helpers here that build a TypeCode contend
			// on the same lock.
			synchronized(org.omg.CORBA.TypeCode.class)
			{
				if (_type == null)
				{
					// Names are listed in code order because an enum TypeCode identifies members
					// by position; for example, position 2 must be ESTriggered.
					String[] memberNames = new String[]
						{
							"ESTimeSet", 
							"ESTimeCleared", 
							"ESTriggered", 
							"ESFailedTrigger"
						
					};
					_type = _orb().create_enum_tc(EventStatusHelper.id(),"EventStatus", memberNames);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/CosTimerEvent/EventStatus:1.0";
	}

} // helper class
