/*
 * Converts AttributeValueChange between its Java object and its CORBA stream and Any forms, and
 * builds its struct TypeCode. read and write handle the six fields in the same order, and that
 * order also matches the member order in type(), so all three must change together. extract
 * decodes the Any's stream through read. type() builds one TypeCode, stores it in a static field,
 * and takes a lock on TypeCode.class that the other helpers here also use.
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
 *	Helper for the IDL struct "AttributeValueChange".
 */

public final class AttributeValueChangeHelper
{
	/**
	 * Set while type() is building the struct, so that a re-entrant call on the same thread
	 * returns a recursive TypeCode for this id instead of starting the build again.
	 */
	private static boolean _initializing = false;
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}


	public static AttributeValueChange read (InputStream in)
	{
		AttributeValueChange result = new AttributeValueChange();
		result.logref = org.omg.DsLogAdmin.LogHelper.read(in);
		// The IDL unsigned fields map to signed Java types, so a ulong id of 4294967295 reads as
		// -1 and a ushort type of 65535 also reads as -1; write sends the same bits back.
		result.id = in.read_ulong();
		result.time = in.read_ulonglong();
		result.type = in.read_ushort();
		result.old_value = in.read_any();
		result.new_value = in.read_any();
		return result;
	}

	public static void write (
		OutputStream _out,
		AttributeValueChange s)
	{
		org.omg.DsLogAdmin.LogHelper.write(_out,s.logref);
		_out.write_ulong(s.id);
		_out.write_ulonglong(s.time);
		_out.write_ushort(s.type);
		_out.write_any(s.old_value);
		_out.write_any(s.new_value);
	}

	/**
	 * insert the given value into the given Any.
	 */
	public static void insert(Any any, AttributeValueChange tValue)
	{
		any.insert_Streamable(new AttributeValueChangeHolder(tValue));
	}


	/**
	 * extract the given value from the given Any.
	 *
	 * @return the extracted value
	 */
	public static AttributeValueChange extract(Any any)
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
				// Rechecked inside the lock so that when two threads both pass the outer check,
				// only the first one builds the TypeCode.
				if (_type == null) 
				{
					if(_initializing)
						return _orb().create_recursive_tc ( id() );								
					else
					{
						_initializing = true;
						StructMember[] _members = new StructMember[6];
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
							AttributeTypeHelper.type(),
							null);
						_members[4] = new org.omg.CORBA.StructMember(
							"old_value",
							_orb().get_primitive_tc(TCKind.tk_any),
							null);
						_members[5] = new org.omg.CORBA.StructMember(
							"new_value",
							_orb().get_primitive_tc(TCKind.tk_any),
							null);
						_type = _orb().create_struct_tc(AttributeValueChangeHelper.id(),"AttributeValueChange",_members);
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

	private final static String _id = "IDL:omg.org/DsLogNotification/AttributeValueChange:1.0";


}
