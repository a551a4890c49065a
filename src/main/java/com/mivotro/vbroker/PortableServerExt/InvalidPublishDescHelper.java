/*
 * Moves InvalidPublishDesc to and from CORBA streams and Any values, and builds its TypeCode. On
 * the wire the exception is its repository id string followed by the error as a CORBA long: write
 * emits them in that order, and read checks the id before it reads the code. extract uses the
 * holder path when the Any is the broker's own Any class; for any other Any it decodes the Any's
 * input stream with read.
 */
package com.mivotro.vbroker.PortableServerExt;

public final class InvalidPublishDescHelper
{
	private static org.omg.CORBA.TypeCode _type;

	private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

	public static com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc
	read(org.omg.CORBA.portable.InputStream _in)
	{
		com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc result = new com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc();
		// Any id other than this type's raises MARSHAL before the error field is read, so another
		// exception's data is never loaded into this one.
		if (!_in.read_string().equals(id()))
		{
			throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
		}
		result.error = _in.read_long();
		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc _s)
	{
		_out.write_string(com.mivotro.vbroker.PortableServerExt.InvalidPublishDescHelper.id());
		_out.write_long(_s.error);
	}

	public static void insert(org.omg.CORBA.Any _a, com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc _s)
	{
		_a.insert_Streamable(new com.mivotro.vbroker.PortableServerExt.InvalidPublishDescHolder(_s));
	}

	public static com.mivotro.vbroker.PortableServerExt.InvalidPublishDesc extract(org.omg.CORBA.Any _a)
	{
		if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
			com.mivotro.vbroker.PortableServerExt.InvalidPublishDescHolder _o = new com.mivotro.vbroker.PortableServerExt.InvalidPublishDescHolder();
			((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_o);
			return _o.value;
		} else {
			return read(_a.create_input_stream());
		}
	}

	public static org.omg.CORBA.TypeCode type()
	{
		// The TypeCode is built on the first call, inside a lock on the TypeCode class, and the
		// cached value is returned after that.
		if (_type == null)
		{
			synchronized (org.omg.CORBA.TypeCode.class)
			{
				if (_type == null)
				{
					org.omg.CORBA.StructMember []_members = new org.omg.CORBA.StructMember[1];
					org.omg.CORBA.TypeCode _tcOf_members0 = null;
					_tcOf_members0 = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
					_members[0] = new org.omg.CORBA.StructMember(
					"error",
					_tcOf_members0,
					null);
					// Describes an exception with one long member named error, matching what write
					// emits after the id.
					_type = _orb().create_exception_tc(com.mivotro.vbroker.PortableServerExt.InvalidPublishDescHelper.id(), "InvalidPublishDesc", _members);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:mivotro.com/PortableServerExt/InvalidPublishDesc:1.0";
	}
}
