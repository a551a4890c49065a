/*
 * Marshals InvalidEventType to and from CDR streams and Any values, and builds its exception
 * TypeCode lazily. On the wire the exception is its repository id string followed by the EventType
 * struct. write emits them in that order, and read checks the id before it reads the struct.
 * insert and extract go through write and read, so Any values get the same id check.
 */
package org.omg.CosNotifyComm;


/**
 * Generated from IDL exception "InvalidEventType".
 */

public abstract class InvalidEventTypeHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		// Double-checked locking on a volatile field, so the TypeCode is built once even when
		// several threads call this at the same time.
		if (_type == null)
		{
			synchronized(InvalidEventTypeHelper.class)
			{
				if (_type == null)
				{
					// Describes one member, type, as a struct of two strings; a bound of 0 means
					// an unbounded string.
					_type = org.omg.CORBA.ORB.init().create_exception_tc(org.omg.CosNotifyComm.InvalidEventTypeHelper.id(),"InvalidEventType",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("type", org.omg.CORBA.ORB.init().create_struct_tc(org.omg.CosNotification.EventTypeHelper.id(),"EventType",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("domain_name", org.omg.CORBA.ORB.init().create_string_tc(0), null),new org.omg.CORBA.StructMember("type_name", org.omg.CORBA.ORB.init().create_string_tc(0), null)}), null)});
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyComm.InvalidEventType s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, s);
		// read_value loads the marshalled bytes back into the Any together with the TypeCode.
		any.read_value(out.create_input_stream(), type());
	}

	public static org.omg.CosNotifyComm.InvalidEventType extract (final org.omg.CORBA.Any any)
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
				// A failure to close the stream becomes an unchecked exception, which replaces any
				// result or exception from read.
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
		return "IDL:omg.org/CosNotifyComm/InvalidEventType:1.0";
	}
	public static org.omg.CosNotifyComm.InvalidEventType read (final org.omg.CORBA.portable.InputStream in)
	{
		String id = in.read_string();
		// A stream that starts with any other id fails with MARSHAL before the EventType is read.
		if (!id.equals(id())) throw new org.omg.CORBA.MARSHAL("wrong id: " + id);
		org.omg.CosNotification.EventType x0;
		x0=org.omg.CosNotification.EventTypeHelper.read(in);
		final org.omg.CosNotifyComm.InvalidEventType result = new org.omg.CosNotifyComm.InvalidEventType(id, x0);
		return result;
	}
	public static void write (final org.omg.CORBA.portable.OutputStream out, final org.omg.CosNotifyComm.InvalidEventType s)
	{
		out.write_string(id());
		org.omg.CosNotification.EventTypeHelper.write(out,s.type);
	}
}
