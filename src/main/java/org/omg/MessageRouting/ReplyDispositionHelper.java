/*
 * Marshals ReplyDisposition as a single long holding value() and reads it back through from_int,
 * so an unknown integer fails with BAD_PARAM. type() caches an enum TypeCode whose member order
 * must match the integers: index 0 is TYPED, index 1 is UNTYPED.
 */
package org.omg.MessageRouting;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ReplyDispositionHelper {
	private static ORB _orb() {
		return ORB.init();
	}

	public static void insert(Any any, ReplyDisposition value) {
		// Writes the value to a scratch stream from the Any, then loads the Any from that stream
		// under this enum's TypeCode, instead of using a holder.
		OutputStream ostream = any.create_output_stream();
		write(ostream, value);
		any.read_value(ostream.create_input_stream(), type());
	}

	public static ReplyDisposition extract(Any any) {
		return ReplyDispositionHelper.read(any.create_input_stream());
	}

	private static TypeCode _type;

	public static TypeCode type() {
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					String[] members = { "TYPED", "UNTYPED" };
					_type = _orb().create_enum_tc(id(), "ReplyDisposition", members);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/MessageRouting/ReplyDisposition:1.0";
	}

	public static ReplyDisposition read(InputStream _is) {
		return ReplyDisposition.from_int(_is.read_long());
	}

	public static void write(OutputStream _os, ReplyDisposition e) {
		// A null disposition throws BAD_PARAM before any long is written.
		if (e == null) throw new BAD_PARAM("Invalid array length");
		_os.write_long(e.value());
	}
}
