/*
 * Marshals ForwardingState as a single CORBA long holding value(). It reads the value back through
 * from_int, so an integer other than 0 or 1 on the stream fails with BAD_PARAM. insert and extract
 * send that same encoding through an Any's stream. type() builds one enum TypeCode tagged with
 * id() and caches it in _type.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ForwardingStateHelper {
	private static ORB _orb() {
		return ORB.init();
	}

	public static ForwardingState read(InputStream in) {
		int value = in.read_long();

		return ForwardingState.from_int(value);
	}

	/**
	 * A null argument throws BAD_PARAM before anything is written to the stream.
	 */
	public static void write(OutputStream out, ForwardingState x) {
		if (x != null) {
			out.write_long(x.value());
		} else {
			throw new BAD_PARAM("Invalid array length");
		}
	}

	public static void insert(Any a, ForwardingState x) {
		OutputStream out = a.create_output_stream();
		write(out, x);
		// The written long is read back into the Any together with the enum TypeCode, so the Any
		// holds both the value and its type.
		a.read_value(out.create_input_stream(), type());
	}

	public static ForwardingState extract(Any a) {
		InputStream in = a.create_input_stream();
		return read(in);
	}

	private static TypeCode _type;

	public static TypeCode type() {
		if (_type == null) {
			// Double-checked creation that locks on TypeCode.class, the same lock every helper
			// here uses, so only one TypeCode is built.
			synchronized (TypeCode.class) {
				if (_type == null) {
					String[] members = { "on", "off" };
					_type = _orb().create_enum_tc(id(), "ForwardingState", members);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/DsLogAdmin/ForwardingState:1.0";
	}
}
