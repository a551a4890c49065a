/*
 * Marshals an EventHeader as its fixed header followed by its PropertySeq variable header, and
 * builds the matching struct TypeCode. write and read delegate field by field to
 * FixedEventHeaderHelper and PropertySeqHelper in the same order, so the two methods must stay in
 * step. insert writes into a scratch stream and then loads the Any from it together with the
 * TypeCode. extract reads from the Any's input stream and closes that stream afterwards.
 */
package org.omg.CosNotification;


/**
 * Generated from IDL struct "EventHeader".
 */

public abstract class EventHeaderHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		// Double-checked locking on the class; the volatile field makes the built TypeCode visible
		// to other threads.
		if (_type == null)
		{
			synchronized(EventHeaderHelper.class)
			{
				if (_type == null)
				{
					// Nests the FixedEventHeader and EventType struct codes and the PropertySeq
					// alias chain inline, rather than calling the other helpers' type().
					_type = org.omg.CORBA.ORB.init().create_struct_tc(org.omg.CosNotification.EventHeaderHelper.id(),"EventHeader",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("fixed_header", org.omg.CORBA.ORB.init().create_struct_tc(org.omg.CosNotification.FixedEventHeaderHelper.id(),"FixedEventHeader",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("event_type", org.omg.CORBA.ORB.init().create_struct_tc(org.omg.CosNotification.EventTypeHelper.id(),"EventType",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("domain_name", org.omg.CORBA.ORB.init().create_string_tc(0), null),new org.omg.CORBA.StructMember("type_name", org.omg.CORBA.ORB.init().create_string_tc(0), null)}), null),new org.omg.CORBA.StructMember("event_name", org.omg.CORBA.ORB.init().create_string_tc(0), null)}), null),new org.omg.CORBA.StructMember("variable_header", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.OptionalHeaderFieldsHelper.id(), "OptionalHeaderFields",org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.PropertySeqHelper.id(), "PropertySeq",org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().create_struct_tc(org.omg.CosNotification.PropertyHelper.id(),"Property",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("name", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.PropertyNameHelper.id(), "PropertyName",org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.IstringHelper.id(), "Istring",org.omg.CORBA.ORB.init().create_string_tc(0))), null),new org.omg.CORBA.StructMember("value", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.PropertyValueHelper.id(), "PropertyValue",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any)), null)})))), null)});
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotification.EventHeader s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, s);
		// read_value takes back in the bytes just written, under type(), so the Any holds both the
		// value and its type.
		any.read_value(out.create_input_stream(), type());
	}

	public static org.omg.CosNotification.EventHeader extract (final org.omg.CORBA.Any any)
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
				// Runs after read, whether read returned or threw. An IOException from close is
				// rethrown as an unchecked RuntimeException, which replaces any exception from
				// read.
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
		return "IDL:omg.org/CosNotification/EventHeader:1.0";
	}
	public static org.omg.CosNotification.EventHeader read (final org.omg.CORBA.portable.InputStream in)
	{
		org.omg.CosNotification.EventHeader result = new org.omg.CosNotification.EventHeader();
		// Field order must match write: fixed header first, then the variable header sequence.
		result.fixed_header=org.omg.CosNotification.FixedEventHeaderHelper.read(in);
		result.variable_header = org.omg.CosNotification.PropertySeqHelper.read(in);
		return result;
	}
	public static void write (final org.omg.CORBA.portable.OutputStream out, final org.omg.CosNotification.EventHeader s)
	{
		org.omg.CosNotification.FixedEventHeaderHelper.write(out,s.fixed_header);
		org.omg.CosNotification.PropertySeqHelper.write(out,s.variable_header);
	}
}
