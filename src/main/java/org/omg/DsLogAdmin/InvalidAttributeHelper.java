/*
 * Marshals InvalidAttribute as its repository id string, then attr_name as a string, then value as
 * an Any. read expects exactly that order and throws MARSHAL if the leading id differs from id().
 * extract applies the same layout to an Any's stream. type() lazily builds and caches an exception
 * TypeCode whose two members follow the same order.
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

public final class InvalidAttributeHelper {
	private static ORB _orb() {
		return ORB.init();
	}

	public static InvalidAttribute read(InputStream in) {
		// The id is consumed before any field, so the stream must sit at the very start of the
		// encoded exception.
		if (!in.read_string().equals(id())) {
			throw new MARSHAL("Mismatched repository id");
		}
		// Uses the no-argument constructor, so extra message text given by the sender is not
		// restored here; only attr_name and value are carried.
		InvalidAttribute x = new InvalidAttribute();
		x.attr_name = in.read_string();
		x.value = in.read_any();
		return x;
	}

	public static void write(OutputStream out, InvalidAttribute x) {
		out.write_string(id());
		out.write_string(x.attr_name);
		out.write_any(x.value);
	}

	public static void insert(Any a, InvalidAttribute x) {
		a.insert_Streamable(new InvalidAttributeHolder(x));
	}

	public static InvalidAttribute extract(Any a) {
		InputStream in = a.create_input_stream();
		return read(in);
	}

	private static TypeCode _type;

	public static TypeCode type() {
		if (_type == null) {
			synchronized (TypeCode.class) {
				if (_type == null) {
					StructMember[] members = new StructMember[2];
					members[0] = new StructMember("attr_name", _orb().get_primitive_tc(TCKind.tk_string), null);
					members[1] = new StructMember("value", _orb().get_primitive_tc(TCKind.tk_any), null);
					_type = _orb().create_exception_tc(id(), "InvalidAttribute", members);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/DsLogAdmin/InvalidAttribute:1.0";
	}

}
