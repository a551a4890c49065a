/*
 * Reads and writes the member-less LogDisabled exception as just its repository id, and supplies a
 * once-built exception TypeCode with no members. extract decodes from the Any's input stream via
 * read; insert goes through LogDisabledHolder.
 */
package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class LogDisabledHelper {
	private static ORB _orb() {
		return ORB.init();
	}

	public static LogDisabled read(InputStream in) {
		if (!in.read_string().equals(id())) {
			throw new MARSHAL("Mismatched repository id");
		}
		// The result carries only the id as its message; extra text on the sender's exception is
		// not written, so it cannot be rebuilt here.
		LogDisabled x = new LogDisabled();
		return x;
	}

	public static void write(OutputStream out, LogDisabled x) {
		out.write_string(id());
	}

	public static void insert(Any a, LogDisabled x) {
		a.insert_Streamable(new LogDisabledHolder(x));
	}

	public static LogDisabled extract(Any a) {
		InputStream in = a.create_input_stream();
		return read(in);
	}

	private static TypeCode _type;

	public static TypeCode type() {
		if (_type == null) {
			synchronized (TypeCode.class) {
				if (_type == null) {
					StructMember[] members = new StructMember[0];
					_type = _orb().create_exception_tc(id(), "LogDisabled", members);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/DsLogAdmin/LogDisabled:1.0";
	}

}
