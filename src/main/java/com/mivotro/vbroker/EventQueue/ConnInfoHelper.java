/*
 * Marshals ConnInfo as a string followed by two longs, in the field order ipaddress, port, connID.
 * insert and extract pass it through a ConnInfoHolder. extract reads the holder directly from a
 * com.mivotro.vbroker Any and otherwise decodes the Any's input stream with read. type() builds
 * and caches a struct type code with the same three members in the same order.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ConnInfoHelper {
	/**
	 * Set while type() is building the struct type code. A nested call during that build gets a
	 * recursive type code instead of starting a second build.
	 */
	private static boolean _initializing;
	private static TypeCode _type;

	static {
		_initializing = false;
	}

	private static ORB _orb() {
		return ORB.init();
	}

	public static ConnInfo read(InputStream in) {
		// Fields must be read in the same order write puts them on the stream, or port and connID
		// would swap.
		ConnInfo _value = new ConnInfo();

		_value.ipaddress = in.read_string();
		_value.port = in.read_long();
		_value.connID = in.read_long();

		return _value;
	}

	public static void write(OutputStream out, ConnInfo _value) {
		out.write_string(_value.ipaddress);
		out.write_long(_value.port);
		out.write_long(_value.connID);
	}

	public static void insert(Any a, ConnInfo _value) {
		a.insert_Streamable(new ConnInfoHolder(_value));
	}

	public static ConnInfo extract(Any a) {
		ConnInfo value;

		// If it is a local Any, just return the contained data
		if (a instanceof com.mivotro.vbroker.CORBA.Any) {
			ConnInfoHolder _tmpHolder = new ConnInfoHolder();
			((com.mivotro.vbroker.CORBA.Any) a).extract_Streamable(_tmpHolder);
			value = _tmpHolder.value;
		} else // Otherwise extract from an input CDR stream
			{
			InputStream in = a.create_input_stream();
			value = read(in);
		}

		return value;
	}

	public static java.lang.String id() {
		return "IDL:mivotro.com/EventQueue/ConnInfo:1.0";
	}

	public static TypeCode type() {
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null) {
					// The lock is reentrant, so a call back into type() on the same thread during
					// the build reaches here. It returns a recursive type code for this repository
					// ID instead of looping.
					if (_initializing)
						return _orb().create_recursive_tc(ConnInfoHelper.id());

					_initializing = true;
					StructMember _members[] = new StructMember[3];

					_members[0] =
						new StructMember(
							"ipaddress",
							_orb().get_primitive_tc(TCKind.tk_string),
							null);
					_members[1] =
						new StructMember(
							"port",
							_orb().get_primitive_tc(TCKind.tk_long),
							null);
					_members[2] =
						new StructMember(
							"connID",
							_orb().get_primitive_tc(TCKind.tk_long),
							null);

					_type =
						_orb().create_struct_tc(
							ConnInfoHelper.id(),
							"ConnInfo",
							_members);
					// Cleared only after _type is assigned, so later calls take the cached path.
					_initializing = false;
				}
			}
		return _type;
	}
}
