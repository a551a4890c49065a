/*
 * Marshals InvalidParam as its repository id string followed by details as a string. read throws
 * MARSHAL when the leading id differs from id(), then fills details from the next string. extract
 * reads this layout from an Any's stream. type() lazily builds and caches an exception TypeCode
 * with a single string member named details.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class InvalidParamHelper {
	private static ORB _orb() {
		return ORB.init();
	}

	public static InvalidParam read(InputStream in) {
		if (!in.read_string().equals(id())) {
			throw new MARSHAL("Mismatched repository id");
		}
		// The no-argument constructor leaves details unset until the next line fills it from the
		// stream. Sender message text beyond the id is not restored.
		InvalidParam x = new InvalidParam();
		x.details = in.read_string();
		return x;
	}

	public static void write(OutputStream out, InvalidParam x) {
		out.write_string(id());
		out.write_string(x.details);
	}

	public static void insert(Any a, InvalidParam x) {
		a.insert_Streamable(new InvalidParamHolder(x));
	}

	public static InvalidParam extract(Any a) {
		InputStream in = a.create_input_stream();
		return read(in);
	}

	private static TypeCode _type;

	public static TypeCode type() {
		if (_type == null) {
			synchronized (TypeCode.class) {
				if (_type == null) {
					StructMember[] members = new StructMember[1];
					members[0] = new StructMember("details", _orb().get_primitive_tc(TCKind.tk_string), null);
					_type = _orb().create_exception_tc(id(), "InvalidParam", members);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/DsLogAdmin/InvalidParam:1.0";
	}

}
