/*
 * Marshals State as a CORBA enum: on a stream it is the code written as a long, and in an Any it
 * carries the enum TypeCode built by type().
 */
package com.mivotro.vbroker.Activation;

public final class StateHelper {
	private static org.omg.CORBA.TypeCode _type;

	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static State read(org.omg.CORBA.portable.InputStream _in) {
		int index = _in.read_long();
		State _s = State.from_int(index);
		return _s;
	}

	/**
	 * A null state throws BAD_PARAM before anything is written.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream _out, State _s) {
		if (_s == null)
			throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
		_out.write_long(_s.value());
	}

	/**
	 * Other Any implementations are filled by writing the code to a scratch stream obtained from
	 * the Any and reading it back with the enum TypeCode.
	 */
	public static void insert(org.omg.CORBA.Any any, State _s) {
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			((com.mivotro.vbroker.CORBA.Any) any).insert_enum(_s.value(), type());
		} else {
			org.omg.CORBA.portable.OutputStream _out = any.create_output_stream();
			write(_out, _s);
			any.read_value(_out.create_input_stream(), type());
		}
	}

	public static State extract(org.omg.CORBA.Any any) {
		State _s;
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			_s = State.from_int(((com.mivotro.vbroker.CORBA.Any) any).extract_enum(type()));
		} else {
			_s = read(any.create_input_stream());
		}
		return _s;
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					// Name order must follow the codes 0, 1 and 2 in State, since an enum TypeCode
					// numbers its members by position.
					String[] members = { "ACTIVE", "INACTIVE", "WAITING_FOR_ACTIVATION" };
					_type = _orb().create_enum_tc(id(), "State", members);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:mivotro.com/Activation/State:1.0";
	}
}
