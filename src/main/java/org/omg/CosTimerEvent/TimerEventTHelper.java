/*
 * Converts TimerEventT to and from CORBA streams and Any values, and supplies its TypeCode and
 * repository id. write and read handle the fields in the order utc then event_data, which is also
 * the order of the members in the TypeCode, so a stream written by one can be read by the other.
 * insert and extract both go through those two methods, and insert tags the Any with type().
 */
package org.omg.CosTimerEvent;


/**
 * Generated from IDL struct "TimerEventT".
 */

public abstract class TimerEventTHelper
{
	/**
	 * Cached TypeCode, built once on first use; it is volatile so that a thread which sees it
	 * non-null also sees the fully built object.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		// Double-checked locking: the unsynchronised test skips the lock once the TypeCode is
		// built, and the second test inside the lock stops two racing threads from both building
		// it.
		if (_type == null)
		{
			synchronized(TimerEventTHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_struct_tc(org.omg.CosTimerEvent.TimerEventTHelper.id(),"TimerEventT",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("utc", org.omg.CORBA.ORB.init().create_struct_tc(org.omg.TimeBase.UtcTHelper.id(),"UtcT",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("time", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.TimeBase.TimeTHelper.id(), "TimeT",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulonglong)), null),new org.omg.CORBA.StructMember("inacclo", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong), null),new org.omg.CORBA.StructMember("inacchi", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort), null),new org.omg.CORBA.StructMember("tdf", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.TimeBase.TdfTHelper.id(), "TdfT",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_short)), null)}), null),new org.omg.CORBA.StructMember("event_data", org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any), null)});
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosTimerEvent.TimerEventT s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, s);
		// Loads the bytes just written back into the Any together with type(), replacing any value
		// the Any held.
		any.read_value(out.create_input_stream(), type());
	}

	public static org.omg.CosTimerEvent.TimerEventT extract (final org.omg.CORBA.Any any)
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
		return "IDL:omg.org/CosTimerEvent/TimerEventT:1.0";
	}
	public static org.omg.CosTimerEvent.TimerEventT read (final org.omg.CORBA.portable.InputStream in)
	{
		org.omg.CosTimerEvent.TimerEventT result = new org.omg.CosTimerEvent.TimerEventT();
		result.utc=org.omg.TimeBase.UtcTHelper.read(in);
		result.event_data=in.read_any();
		return result;
	}
	public static void write (final org.omg.CORBA.portable.OutputStream out, final org.omg.CosTimerEvent.TimerEventT s)
	{
		org.omg.TimeBase.UtcTHelper.write(out,s.utc);
		out.write_any(s.event_data);
	}
}
