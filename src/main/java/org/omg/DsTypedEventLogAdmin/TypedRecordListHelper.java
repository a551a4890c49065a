/*
 * Marshals sequences of `TypedLogRecord`: a length written as a long, then each record through
 * `TypedLogRecordHelper`. It also moves sequences in and out of `Any` values and builds an alias
 * `TypeCode` over an unbounded sequence of the record type.
 */
package org.omg.DsTypedEventLogAdmin;

public final class TypedRecordListHelper
{

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static org.omg.DsTypedEventLogAdmin.TypedLogRecord[] read(org.omg.CORBA.portable.InputStream in)
	{
		// A zero length returns the shared `EMPTY_LIST` rather than a new array. A negative length
		// makes the array allocation throw.
		int _len0 = in.read_long();
		org.omg.DsTypedEventLogAdmin.TypedLogRecord _result[];
		if (_len0 != 0)
		{
			_result = new org.omg.DsTypedEventLogAdmin.TypedLogRecord[_len0];
			for (int i = 0; i < _result.length; i++)
				_result[i] = org.omg.DsTypedEventLogAdmin.TypedLogRecordHelper.read(in);
		}
		else
		{
			_result = EMPTY_LIST;
		}
		return _result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.DsTypedEventLogAdmin.TypedLogRecord[] s)
	{
		// A null array, or a null element, raises `BAD_PARAM`. With a null element, the length and
		// earlier records have already been written to the stream.
		if(s==null)
			throw new org.omg.CORBA.BAD_PARAM("Null parameter");
		out.write_long(s.length);
		for (int i = 0; i < s.length; i++)
		{
			if (s[i] != null)
				org.omg.DsTypedEventLogAdmin.TypedLogRecordHelper.write(out,s[i]);
			else
				throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
		}
	}

	public static void insert(org.omg.CORBA.Any any,org.omg.DsTypedEventLogAdmin.TypedLogRecord[] s)
	{
		// The alias type is set on the `Any` before the value is inserted through the holder.
		any.type(type());
		any.insert_Streamable(new TypedRecordListHolder(s));
	}

	public static org.omg.DsTypedEventLogAdmin.TypedLogRecord[] extract(org.omg.CORBA.Any any)
	{
		return read(any.create_input_stream());
	}

	private static org.omg.CORBA.TypeCode _type = null;
	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			synchronized (org.omg.CORBA.TypeCode.class)
			{
				if (_type == null)
				{
					org.omg.CORBA.TypeCode _tcOf_TypedLogRecordList = org.omg.DsTypedEventLogAdmin.TypedLogRecordHelper.type();
					// Bound 0 makes the sequence unbounded.
					_tcOf_TypedLogRecordList = _orb().create_sequence_tc(0, _tcOf_TypedLogRecordList);
					_type = _orb().create_alias_tc(id(),"TypedRecordList",_tcOf_TypedLogRecordList);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/DsTypedEventLogAdmin/TypedRecordList:1.0";
	}

	/**
	 * One shared zero-length array; having no elements, it cannot be altered by whoever receives
	 * it.
	 */
	public static final org.omg.DsTypedEventLogAdmin.TypedLogRecord[] EMPTY_LIST = new org.omg.DsTypedEventLogAdmin.TypedLogRecord[0];

} // class TypedRecordListHelper
