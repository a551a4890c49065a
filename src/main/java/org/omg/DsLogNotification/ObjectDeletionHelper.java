/*
 * Converts ObjectDeletion between its Java object and its CORBA stream and Any forms, and builds
 * its struct TypeCode. read and write take id as a ulong and then time as a ulonglong, matching
 * the member order in type(), so a change to one of these needs the same change in the other two.
 * extract runs read over the Any's input stream, and type() caches its TypeCode in a static field.
 */
package org.omg.DsLogNotification;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Helper for the IDL struct "ObjectDeletion".
 */

public final class ObjectDeletionHelper
{
	/**
	 * True only while this thread is inside the build below; a nested call then gets a recursive
	 * TypeCode for this id rather than looping.
	 */
	private static boolean _initializing = false;
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}


	public static ObjectDeletion read (InputStream in)
	{
		ObjectDeletion result = new ObjectDeletion();
		result.id = in.read_ulong();
		result.time = in.read_ulonglong();
		return result;
	}

	public static void write (
		OutputStream _out,
		ObjectDeletion s)
	{
		_out.write_ulong(s.id);
		_out.write_ulonglong(s.time);
	}

	/**
	 * insert the given value into the given Any.
	 */
	public static void insert(Any any, ObjectDeletion tValue)
	{
		any.insert_Streamable(new ObjectDeletionHolder(tValue));
	}


	/**
	 * extract the given value from the given Any.
	 *
	 * @return the extracted value
	 */
	public static ObjectDeletion extract(Any any)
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
				// Rechecked under the lock on TypeCode.class, which the other helpers here share,
				// so only the first thread to get in builds and stores the TypeCode.
				if (_type == null) 
				{
					if(_initializing)
						return _orb().create_recursive_tc ( id() );								
					else
					{
						_initializing = true;
						StructMember[] _members = new StructMember[2];
						_members[0] = new org.omg.CORBA.StructMember(
							"id",
							LogIdHelper.type(),
							null);
						_members[1] = new org.omg.CORBA.StructMember(
							"time",
							TimeTHelper.type(),
							null);
						_type = _orb().create_struct_tc(ObjectDeletionHelper.id(),"ObjectDeletion",_members);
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

	private final static String _id = "IDL:omg.org/DsLogNotification/ObjectDeletion:1.0";


}
