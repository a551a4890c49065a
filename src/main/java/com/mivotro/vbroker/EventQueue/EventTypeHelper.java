/*
 * Carries EventType on the wire as its int value in a long. read maps the int back through
 * from_int, so a value other than 0 or 1 gives BAD_PARAM. type() builds an enum type code once,
 * whose member names follow the int values in order, and caches it.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class EventTypeHelper {
	private static TypeCode _type;

	private static ORB _orb() {
		return ORB.init();
	}

	public static EventType read(InputStream in) {
		EventType _value = EventType.from_int(in.read_long());
		return _value;
	}

	public static void write(OutputStream out, EventType _value) {
		// A null value raises BAD_PARAM before anything reaches the stream.
		if (_value == null)
			throw new BAD_PARAM("Invalid array length");
		out.write_long(_value.value());
	}

	public static void insert(Any a, EventType _value) {
		// A com.mivotro.vbroker Any stores the enum integer directly. Any other Any gets the value
		// marshaled into a stream and read back under the enum type code.
		if (a instanceof com.mivotro.vbroker.CORBA.Any)
			((com.mivotro.vbroker.CORBA.Any) a).insert_enum(
				_value.value(),
				type());
		else {
			OutputStream out = a.create_output_stream();
			write(out, _value);
			a.read_value(out.create_input_stream(), type());
		}
	}

	public static EventType extract(Any a) {
		EventType value;
		// The com.mivotro.vbroker Any returns the raw enum int, checked against this type code,
		// and from_int turns it back into the shared instance.
		if (a instanceof com.mivotro.vbroker.CORBA.Any)
			value =
				EventType.from_int(((com.mivotro.vbroker.CORBA.Any) a).extract_enum(type()));
		else {
			// For any other Any, the value is decoded from its stream, so an unknown int again
			// gives BAD_PARAM.
			InputStream in = a.create_input_stream();
			value = EventTypeHelper.read(in);
		}

		return value;
	}

	public static java.lang.String id() {
		return "IDL:mivotro.com/EventQueue/EventType:1.0";
	}

	public static TypeCode type() {
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null) {
					String _members[] = new String[2];

					// Member positions must match the int values: index 0 is UNDEFINED and index 1
					// is CONN_EVENT_TYPE.
					_members[0] = "UNDEFINED";
					_members[1] = "CONN_EVENT_TYPE";
					_type =
						_orb().create_enum_tc(
							EventTypeHelper.id(),
							"EventType",
							_members);
				}
			}
		return _type;
	}
}
