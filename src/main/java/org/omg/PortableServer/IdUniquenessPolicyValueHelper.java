/*
 * Encodes the IdUniquenessPolicyValue enum as one CDR long in both directions and wraps it in an
 * Any. The insert method writes the value into a scratch stream and reads it back into the Any
 * together with the enum TypeCode. The extract method decodes from the Any's own input stream
 * through from_int.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class IdUniquenessPolicyValueHelper
{
	private static TypeCode _type = null;

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static IdUniquenessPolicyValue read(InputStream istream)
	{
		return IdUniquenessPolicyValue.from_int(istream.read_long());
	}

	public static void write(OutputStream ostream, IdUniquenessPolicyValue value)
	{
		// A null enum fails with BAD_PARAM instead of being written.
		if (value == null) {
			throw new BAD_PARAM("Invalid array length");
		}

		ostream.write_long(value.value());
	}

	public static void insert(Any a, IdUniquenessPolicyValue that)
	{
		OutputStream out = a.create_output_stream();
		write(out, that);
		// Reading the scratch bytes back with type() makes the Any carry the enum TypeCode as well
		// as the value.
		a.read_value(out.create_input_stream(), type());
	}

	public static IdUniquenessPolicyValue extract(Any a)
	{
		return read(a.create_input_stream());
	}

	public static TypeCode type()
	{
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
				{
					// The labels take enum indices in this order: UNIQUE_ID is 0 and MULTIPLE_ID
					// is 1.
					String[] _members = new String[2];

					_members[0] = "UNIQUE_ID";
					_members[1] = "MULTIPLE_ID";

					_type = _orb().create_enum_tc(id(), "IdUniquenessPolicyValue", _members);
				}
			}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/PortableServer/IdUniquenessPolicyValue:1.0"; }

}
