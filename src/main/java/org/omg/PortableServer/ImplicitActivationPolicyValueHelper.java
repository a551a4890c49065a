/*
 * Maps the ImplicitActivationPolicyValue enum to and from a single CDR long and moves it in and
 * out of Any values. The write method sends value() and read converts the long back through
 * from_int. The insert method round-trips the encoding through a temporary stream so the Any
 * stores the value with the enum TypeCode, and extract decodes from the Any's input stream.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ImplicitActivationPolicyValueHelper
{
	private static TypeCode _type = null;

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static ImplicitActivationPolicyValue read(InputStream istream)
	{
		return ImplicitActivationPolicyValue.from_int(istream.read_long());
	}

	public static void write(OutputStream ostream, ImplicitActivationPolicyValue value)
	{
		// A null enum raises BAD_PARAM and nothing reaches the stream.
		if (value == null) {
			throw new BAD_PARAM("Invalid array length");
		}

		ostream.write_long(value.value());
	}

	public static void insert(Any a, ImplicitActivationPolicyValue that)
	{
		OutputStream out = a.create_output_stream();
		write(out, that);
		a.read_value(out.create_input_stream(), type());
	}

	public static ImplicitActivationPolicyValue extract(Any a)
	{
		return read(a.create_input_stream());
	}

	public static TypeCode type()
	{
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
				{
					// The positions set the enum indices: IMPLICIT_ACTIVATION is 0 and
					// NO_IMPLICIT_ACTIVATION is 1.
					String[] _members = new String[2];

					_members[0] = "IMPLICIT_ACTIVATION";
					_members[1] = "NO_IMPLICIT_ACTIVATION";

					_type = _orb().create_enum_tc(id(), "ImplicitActivationPolicyValue", _members);
				}
			}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/PortableServer/ImplicitActivationPolicyValue:1.0"; }

}
