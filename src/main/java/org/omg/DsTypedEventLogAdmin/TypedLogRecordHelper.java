/*
 * Converts `TypedLogRecord` to and from CDR streams and `Any` values, and builds its struct
 * `TypeCode` on first use. `read` and `write` must visit the fields in the same order: id, time,
 * attr_list, interface_id, operation_name, arg_list. `type()` caches its result in `_type` and
 * builds it while holding the lock on `TypeCode.class`, with `_initializing` marking a build in
 * progress.
 */
package org.omg.DsTypedEventLogAdmin;

public final class TypedLogRecordHelper
{

	private static boolean _initializing = false;
	private static org.omg.CORBA.TypeCode _type = null;

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}
	public static org.omg.DsTypedEventLogAdmin.TypedLogRecord read(org.omg.CORBA.portable.InputStream in)
	{
		org.omg.DsTypedEventLogAdmin.TypedLogRecord result = new org.omg.DsTypedEventLogAdmin.TypedLogRecord();
		// Id and time are unsigned 64-bit on the wire and are stored in signed longs.
		result.id = in.read_ulonglong();
		result.time = in.read_ulonglong();
		result.attr_list = org.omg.DsLogAdmin.NVListHelper.read(in);
		result.interface_id = in.read_string();
		result.operation_name = in.read_string();
		result.arg_list = org.omg.DsTypedEventLogAdmin.ArgumentListHelper.read(in);
		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsTypedEventLogAdmin.TypedLogRecord s)
	{
		out.write_ulonglong(s.id);
		out.write_ulonglong(s.time);
		org.omg.DsLogAdmin.NVListHelper.write(out,s.attr_list);
		out.write_string(s.interface_id);
		out.write_string(s.operation_name);
		org.omg.DsTypedEventLogAdmin.ArgumentListHelper.write(out,s.arg_list);
	}

	public static void insert(org.omg.CORBA.Any any,org.omg.DsTypedEventLogAdmin.TypedLogRecord s)
	{
		// The record goes in through a holder; `extract` reads it back with `read` from the
		// `Any`'s input stream.
		any.insert_Streamable(new org.omg.DsTypedEventLogAdmin.TypedLogRecordHolder(s));
	}

	public static org.omg.DsTypedEventLogAdmin.TypedLogRecord extract(org.omg.CORBA.Any any)
	{
		return read(any.create_input_stream());
	}

	public static org.omg.CORBA.TypeCode type()
	{
		// The first check skips the lock once the type is built; the second, under the lock, stops
		// two threads both building it.
		if (_type == null)
		{
			synchronized (org.omg.CORBA.TypeCode.class)
			{
				if (_type == null)
				{
					// re-entered while building the struct: hand out a recursive placeholder
					if (_initializing)
					{
						// The lock is re-entrant, so a member helper that asks for this type again
						// during the build lands here. It gets a recursive placeholder rather than
						// recursing without end.
						return _orb().create_recursive_tc(id());
					}
					_initializing = true;
					// Six members, in the same order as the wire layout used by `read` and
					// `write`.
					org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[6];

					org.omg.CORBA.TypeCode _tcOf_members0 = org.omg.DsLogAdmin.RecordIdHelper.type();
					_members[0] = new org.omg.CORBA.StructMember(
						"id",
						_tcOf_members0,
						null);
					org.omg.CORBA.TypeCode _tcOf_members1 = org.omg.DsLogAdmin.TimeTHelper.type();
					_members[1] = new org.omg.CORBA.StructMember(
						"time",
						_tcOf_members1,
						null);
					org.omg.CORBA.TypeCode _tcOf_members2 = org.omg.DsLogAdmin.NVListHelper.type();
					_members[2] = new org.omg.CORBA.StructMember(
						"attr_list",
						_tcOf_members2,
						null);
					org.omg.CORBA.TypeCode _tcOf_members3 = org.omg.CORBA.RepositoryIdHelper.type();
					_members[3] = new org.omg.CORBA.StructMember(
						"interface_id",
						_tcOf_members3,
						null);
					org.omg.CORBA.TypeCode _tcOf_members4 = org.omg.CORBA.IdentifierHelper.type();
					_members[4] = new org.omg.CORBA.StructMember(
						"operation_name",
						_tcOf_members4,
						null);
					org.omg.CORBA.TypeCode _tcOf_members5 = org.omg.DsTypedEventLogAdmin.ArgumentListHelper.type();
					_members[5] = new org.omg.CORBA.StructMember(
						"arg_list",
						_tcOf_members5,
						null);
					// Built under the repository id from `id()`, so the placeholder handed out
					// above refers to this type.
					_type = _orb().create_struct_tc(id(),"TypedLogRecord",_members);
					_initializing = false;
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/DsTypedEventLogAdmin/TypedLogRecord:1.0";
	}

} // class TypedLogRecordHelper
