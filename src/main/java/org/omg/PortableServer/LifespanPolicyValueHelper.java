/*
 * Reads and writes the LifespanPolicyValue enum as one CDR long, and stores it in or loads it from
 * an Any. The insert method writes into a scratch output stream and then reads those bytes back
 * into the Any with the enum TypeCode. The extract method decodes through read and from_int.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class LifespanPolicyValueHelper
{
	private static TypeCode _type = null;

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static LifespanPolicyValue read(InputStream istream)
	{
		return LifespanPolicyValue.from_int(istream.read_long());
	}

	public static void write(OutputStream ostream, LifespanPolicyValue value)
	{
		// Null is refused with BAD_PARAM before any write.
		if (value == null) {
			throw new BAD_PARAM("Invalid array length");
		}

		ostream.write_long(value.value());
	}

	public static void insert(Any a, LifespanPolicyValue that)
	{
		OutputStream out = a.create_output_stream();
		write(out, that);
		a.read_value(out.create_input_stream(), type());
	}

	public static LifespanPolicyValue extract(Any a)
	{
		return read(a.create_input_stream());
	}

	public static TypeCode type()
	{
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
				{
					// The array order gives TRANSIENT index 0 and PERSISTENT index 1 in the enum
					// TypeCode.
					String[] _members = new String[2];

					_members[0] = "TRANSIENT";
					_members[1] = "PERSISTENT";

					_type = _orb().create_enum_tc(id(), "LifespanPolicyValue", _members);
				}
			}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/PortableServer/LifespanPolicyValue:1.0"; }

}
