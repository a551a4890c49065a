/*
 * Reads and writes SubjectDeliveryScheme as a CORBA long ordinal, and rebuilds instances with the
 * enum class's from_int. For Any handling, the broker's own Any subclass takes the ordinal
 * directly through its enum calls. Any other Any gets the value by stream round trip through write
 * and read. type() lazily creates and caches the two-member enum type code used by both paths.
 */
package com.mivotro.vbroker.PortableServerExt;

/**
 * Helper class for : SubjectDeliveryScheme
 * 
 */
public final class SubjectDeliverySchemeHelper
{
	public SubjectDeliverySchemeHelper()
	{
	}

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme read(org.omg.CORBA.portable.InputStream _in)
	{
		int _value = _in.read_long();
		return SubjectDeliveryScheme.from_int(_value);
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme value)
	{
		// Null cannot be encoded as an ordinal, so it is refused with BAD_PARAM and nothing is
		// written.
		if(value == null)
		{
			throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
		}
		else
		{
			_out.write_long(value.value());
		}
	}

	public static void insert(org.omg.CORBA.Any _anyval, com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme value)
	{
		//check if any is implemented in vbroker
		if(_anyval instanceof com.mivotro.vbroker.CORBA.Any)
		{
			((com.mivotro.vbroker.CORBA.Any) _anyval).insert_enum(value.value(), type());
		}
		else
		{
			//any is from third party so we need to convert
			org.omg.CORBA.portable.OutputStream _out_stream = _anyval.create_output_stream();
			// The value is written to a temporary stream and read back into the Any together with
			// type(). This sets the Any's contents and type code together.
			write(_out_stream, value);
			org.omg.CORBA.portable.InputStream _in_stream   = _out_stream.create_input_stream();
			org.omg.CORBA.TypeCode             _obj_tc      = type();
			_anyval.read_value(_in_stream, _obj_tc);
		}
	}

	public static com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme extract(org.omg.CORBA.Any _type)
	{
		com.mivotro.vbroker.PortableServerExt.SubjectDeliveryScheme returnval;
		//check if any is implemented in vbroker
		if(_type instanceof com.mivotro.vbroker.CORBA.Any)
		{
			// extract_enum checks the Any against type() and returns the ordinal. from_int turns
			// that ordinal into PUSH_EVENT or PULL_EVENT, or throws BAD_PARAM for anything else.
			returnval = SubjectDeliveryScheme.from_int(((com.mivotro.vbroker.CORBA.Any) _type).extract_enum(type()));
		}
		else
		{
			//any is from third party so we need to convert
			org.omg.CORBA.portable.InputStream _in = _type.create_input_stream();
			returnval = read(_in);
		}
		return returnval;
	}

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type()
	{
		if(_type == null)
		{
			synchronized(org.omg.CORBA.TypeCode.class)
			{
				if(_type == null)
				{
					// Array order defines the ordinals: PUSH_EVENT is at index 0 and PULL_EVENT at
					// index 1, matching the constants in the enum class.
					java.lang.String[] members = {"PUSH_EVENT", "PULL_EVENT"};
					_type = _orb().create_enum_tc(id(), "SubjectDeliveryScheme", members);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return _id;
	}

	private static final String _id = "IDL:mivotro.com/PortableServerExt/SubjectDeliveryScheme:1.0";

}
