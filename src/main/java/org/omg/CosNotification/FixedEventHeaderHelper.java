/*
 * Marshals a FixedEventHeader as its EventType, written as two strings through EventTypeHelper,
 * followed by the event_name string. It also builds the struct TypeCode, with the EventType struct
 * nested inline. insert loads the Any from a scratch stream together with the TypeCode. extract
 * reads from the Any and closes the input stream, turning a close failure into a RuntimeException.
 */
package org.omg.CosNotification;


/**
 * Generated from IDL struct "FixedEventHeader".
 */

public abstract class FixedEventHeaderHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(FixedEventHeaderHelper.class)
			{
				if (_type == null)
				{
					// event_type is spelled out as a nested struct code rather than taken from
					// EventTypeHelper.type().
					_type = org.omg.CORBA.ORB.init().create_struct_tc(org.omg.CosNotification.FixedEventHeaderHelper.id(),"FixedEventHeader",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("event_type", org.omg.CORBA.ORB.init().create_struct_tc(org.omg.CosNotification.EventTypeHelper.id(),"EventType",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("domain_name", org.omg.CORBA.ORB.init().create_string_tc(0), null),new org.omg.CORBA.StructMember("type_name", org.omg.CORBA.ORB.init().create_string_tc(0), null)}), null),new org.omg.CORBA.StructMember("event_name", org.omg.CORBA.ORB.init().create_string_tc(0), null)});
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotification.FixedEventHeader s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, s);
		any.read_value(out.create_input_stream(), type());
	}

	public static org.omg.CosNotification.FixedEventHeader extract (final org.omg.CORBA.Any any)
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
				// Closing runs whether read returned or threw.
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
		return "IDL:omg.org/CosNotification/FixedEventHeader:1.0";
	}
	public static org.omg.CosNotification.FixedEventHeader read (final org.omg.CORBA.portable.InputStream in)
	{
		org.omg.CosNotification.FixedEventHeader result = new org.omg.CosNotification.FixedEventHeader();
		// The wire order is therefore domain_name, type_name, event_name, and write must follow
		// the same order.
		result.event_type=org.omg.CosNotification.EventTypeHelper.read(in);
		result.event_name=in.read_string();
		return result;
	}
	public static void write (final org.omg.CORBA.portable.OutputStream out, final org.omg.CosNotification.FixedEventHeader s)
	{
		// A null event_type fails inside EventTypeHelper.write when its fields are read.
		org.omg.CosNotification.EventTypeHelper.write(out,s.event_type);
		java.lang.String tmpResult14 = s.event_name;
out.write_string( tmpResult14 );
	}
}
