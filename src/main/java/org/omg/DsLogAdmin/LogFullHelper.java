package org.omg.DsLogAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Wire form is the repository id followed by the n_records_written count.
 */
public final class LogFullHelper {
	private static ORB _orb() {
		return ORB.init();
	}

	/**
	 * Throws MARSHAL when the leading string is not this type's id; n_records_written is read only after
	 * the check.
	 */
	public static LogFull read(InputStream in) {
		if (!in.read_string().equals(id())) {
			throw new MARSHAL("Mismatched repository id");
		}
		// The no-argument constructor leaves the count zero until the next line sets it.
		LogFull x = new LogFull();
		// An unsigned short lands in a Java short: 40000 on the wire reads as -25536.
		x.n_records_written = in.read_ushort();
		return x;
	}

	/**
	 * The order, id then n_records_written, must match read.
	 */
	public static void write(OutputStream out, LogFull x) {
		out.write_string(id());
		// A null x throws NullPointerException here, after the id has already been written.
		out.write_ushort(x.n_records_written);
	}

	public static void insert(Any a, LogFull x) {
		a.insert_Streamable(new LogFullHolder(x));
	}

	public static LogFull extract(Any a) {
		InputStream in = a.create_input_stream();
		return read(in);
	}

	private static TypeCode _type;

	/**
	 * Exception TypeCode with one unsigned short member, n_records_written, created once under a lock.
	 */
	public static TypeCode type() {
		if (_type == null) {
			synchronized (TypeCode.class) {
				if (_type == null) {
					StructMember[] members = new StructMember[1];
					// Member name and ushort kind must stay in step with read and write.
					members[0] = new StructMember("n_records_written", _orb().get_primitive_tc(TCKind.tk_ushort), null);
					_type = _orb().create_exception_tc(id(), "LogFull", members);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/DsLogAdmin/LogFull:1.0";
	}

}
