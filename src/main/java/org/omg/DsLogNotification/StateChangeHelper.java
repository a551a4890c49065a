/*
 * Converts StateChange between its Java object and its CORBA stream and Any forms, and builds its
 * struct TypeCode. read and write handle the five fields in one fixed order, which also matches
 * the members in type(); changing one of the three without the others breaks decoding. extract
 * decodes through read. type() builds its TypeCode once and caches it in a static field, under a
 * lock on TypeCode.class.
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
 *	Helper for the IDL struct "StateChange".
 */

public final class StateChangeHelper
{
	private static boolean _initializing = false;
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}


	public static StateChange read (InputStream in)
	{
		StateChange result = new StateChange();
		// The log reference is read through the DsLogAdmin helper, while type() describes it with
		// this package's Log alias; an alias does not change the wire encoding, so both describe
		// the same object reference.
		result.logref = org.omg.DsLogAdmin.LogHelper.read(in);
		result.id = in.read_ulong();
		result.time = in.read_ulonglong();
		// The state type is a ushort held in a Java short, so 65535 reads back as -1.
		result.type = in.read_ushort();
		result.new_value = in.read_any();
		return result;
	}

	public static void write (
		OutputStream _out,
		StateChange s)
	{
		org.omg.DsLogAdmin.LogHelper.write(_out,s.logref);
		_out.write_ulong(s.id);
		_out.write_ulonglong(s.time);
		_out.write_ushort(s.type);
		_out.write_any(s.new_value);
	}

	/**
	 * insert the given value into the given Any.
	 */
	public static void insert(Any any, StateChange tValue)
	{
		any.insert_Streamable(new StateChangeHolder(tValue));
	}


	/**
	 * extract the given value from the given Any.
	 *
	 * @return the extracted value
	 */
	public static StateChange extract(Any any)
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
					// Set during the build, so that re-entry on this thread gets a recursive
					// TypeCode by id.
					if(_initializing)
						return _orb().create_recursive_tc ( id() );								
					else
					{
						_initializing = true;
						StructMember[] _members = new StructMember[5];
						_members[0] = new org.omg.CORBA.StructMember(
							"logref",
							LogHelper.type(),
							null);
						_members[1] = new org.omg.CORBA.StructMember(
							"id",
							LogIdHelper.type(),
							null);
						_members[2] = new org.omg.CORBA.StructMember(
							"time",
							TimeTHelper.type(),
							null);
						_members[3] = new org.omg.CORBA.StructMember(
							"type",
							StateTypeHelper.type(),
							null);
						_members[4] = new org.omg.CORBA.StructMember(
							"new_value",
							_orb().get_primitive_tc(TCKind.tk_any),
							null);
						_type = _orb().create_struct_tc(StateChangeHelper.id(),"StateChange",_members);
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

	private final static String _id = "IDL:omg.org/DsLogNotification/StateChange:1.0";


}
