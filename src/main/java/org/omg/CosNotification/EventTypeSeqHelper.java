/*
 * Marshals a sequence of EventType as a long count followed by each element through
 * EventTypeHelper. It also builds the alias TypeCode over an unbounded sequence of the EventType
 * struct. read checks the count against the stream's available bytes before allocating the array.
 * insert sets the Any's type and then writes; extract rejects only an Any whose type kind is
 * tk_null.
 */
package org.omg.CosNotification;

/**
 * Generated from IDL alias "EventTypeSeq".
 */

public abstract class EventTypeSeqHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;

	public static void insert (org.omg.CORBA.Any any, org.omg.CosNotification.EventType[] s)
	{
		any.type (type ());
		write (any.create_output_stream (), s);
	}

	public static org.omg.CosNotification.EventType[] extract (final org.omg.CORBA.Any any)
	{
		if ( any.type().kind() == org.omg.CORBA.TCKind.tk_null)
		{
			throw new org.omg.CORBA.BAD_OPERATION ("Can't extract from Any with null type.");
		}
		return read (any.create_input_stream ());
	}

	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(EventTypeSeqHelper.class)
			{
				if (_type == null)
				{
					// Alias over create_sequence_tc(0, ...): bound 0 leaves the sequence length
					// unlimited.
					_type = org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.EventTypeSeqHelper.id(), "EventTypeSeq",org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().create_struct_tc(org.omg.CosNotification.EventTypeHelper.id(),"EventType",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("domain_name", org.omg.CORBA.ORB.init().create_string_tc(0), null),new org.omg.CORBA.StructMember("type_name", org.omg.CORBA.ORB.init().create_string_tc(0), null)})));
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/CosNotification/EventTypeSeq:1.0";
	}
	public static org.omg.CosNotification.EventType[] read (final org.omg.CORBA.portable.InputStream _in)
	{
		org.omg.CosNotification.EventType[] _result;
		int _l_result1 = _in.read_long();
		try
		{
			 // With 10 bytes available and a count of 50, MARSHAL is thrown. If available()
			 // reports 0 or throws IOException, the count is used as read.
			 int x = _in.available();
			 if ( x > 0 && _l_result1 > x )
				{
					throw new org.omg.CORBA.MARSHAL("Sequence length too large. Only " + x + " available and trying to assign " + _l_result1);
				}
		}
		catch (java.io.IOException e)
		{
		}
		// A count of zero gives an empty array, and the loop reads nothing.
		_result = new org.omg.CosNotification.EventType[_l_result1];
		for (int i=0;i<_result.length;i++)
		{
			_result[i]=org.omg.CosNotification.EventTypeHelper.read(_in);
		}

		return _result;
	}

	public static void write (final org.omg.CORBA.portable.OutputStream _out, org.omg.CosNotification.EventType[] _s)
	{
		
		// The count goes first; a null array fails when its length is taken.
		_out.write_long(_s.length);
		for (int i=0; i<_s.length;i++)
		{
			org.omg.CosNotification.EventTypeHelper.write(_out,_s[i]);
		}

	}
}
