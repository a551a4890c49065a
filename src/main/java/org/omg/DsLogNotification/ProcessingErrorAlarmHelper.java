/*
 * Converts ProcessingErrorAlarm between its Java object and its CORBA stream and Any forms, and
 * builds its struct TypeCode. read and write take error_num as a signed long and then error_string
 * as a string, matching the member order and kinds in type(). extract reads the Any's stream
 * through read, and type() caches one TypeCode in a static field.
 */
package org.omg.DsLogNotification;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Helper for the IDL struct "ProcessingErrorAlarm".
 */

public final class ProcessingErrorAlarmHelper
{
	private static boolean _initializing = false;
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}


	public static ProcessingErrorAlarm read (InputStream in)
	{
		ProcessingErrorAlarm result = new ProcessingErrorAlarm();
		// Unlike the ids in the other event structs, error_num is signed, so negative values
		// travel unchanged: -5 is written and read back as -5.
		result.error_num = in.read_long();
		result.error_string = in.read_string();
		return result;
	}

	public static void write (
		OutputStream _out,
		ProcessingErrorAlarm s)
	{
		_out.write_long(s.error_num);
		_out.write_string(s.error_string);
	}

	/**
	 * insert the given value into the given Any.
	 */
	public static void insert(Any any, ProcessingErrorAlarm tValue)
	{
		any.insert_Streamable(new ProcessingErrorAlarmHolder(tValue));
	}


	/**
	 * extract the given value from the given Any.
	 *
	 * @return the extracted value
	 */
	public static ProcessingErrorAlarm extract(Any any)
	{
		return read(any.create_input_stream());
	}

	public static TypeCode type()
	{
		if ( _type == null)
		{
			// type not yet initialized
			synchronized(TypeCode.class)
			{
				if (_type == null) 
				{
					// True only while this thread is inside the build below; a re-entrant call
					// then gets a recursive TypeCode for this id instead of starting the build
					// again.
					if(_initializing)
						return _orb().create_recursive_tc ( id() );								
					else
					{
						_initializing = true;
						StructMember[] _members = new StructMember[2];
						_members[0] = new org.omg.CORBA.StructMember(
							"error_num",
							_orb().get_primitive_tc(TCKind.tk_long),
							null);
						_members[1] = new org.omg.CORBA.StructMember(
							"error_string",
							_orb().get_primitive_tc(TCKind.tk_string),
							null);
						_type = _orb().create_struct_tc(ProcessingErrorAlarmHelper.id(),"ProcessingErrorAlarm",_members);
						_initializing = false;
					}
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return _id;
	}

	private final static String _id = "IDL:omg.org/DsLogNotification/ProcessingErrorAlarm:1.0";


}
