/*
 * Marshals the IdAssignmentPolicyValue enum as a single CDR long and wraps it in Any values. The
 * write method sends value(), and read turns the long back into the enum through from_int. The
 * insert method round-trips the encoding through a temporary stream, so the Any ends up holding
 * both the data and the enum TypeCode.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class IdAssignmentPolicyValueHelper
{
	private static TypeCode _type = null;

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static IdAssignmentPolicyValue read(InputStream istream)
	{
		return IdAssignmentPolicyValue.from_int(istream.read_long());
	}

	public static void write(OutputStream ostream, IdAssignmentPolicyValue value)
	{
		// A null value is rejected with BAD_PARAM before anything is written.
		if (value == null) {
			throw new BAD_PARAM("Invalid array length");
		}

		ostream.write_long(value.value());
	}

	public static void insert(Any a, IdAssignmentPolicyValue that)
	{
		OutputStream out = a.create_output_stream();
		write(out, that);
		a.read_value(out.create_input_stream(), type());
	}

	public static IdAssignmentPolicyValue extract(Any a)
	{
		return read(a.create_input_stream());
	}

	public static TypeCode type()
	{
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
				{
					// The member order fixes each label's index in the enum TypeCode: USER_ID is
					// at 0 and SYSTEM_ID is at 1.
					String[] _members = new String[2];

					_members[0] = "USER_ID";
					_members[1] = "SYSTEM_ID";

					_type = _orb().create_enum_tc(id(), "IdAssignmentPolicyValue", _members);
				}
			}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/PortableServer/IdAssignmentPolicyValue:1.0"; }

}
