/*
 * Marshals arrays of EventListener as a long length followed by each element, and wraps them in an
 * Any through EventListenersHolder. Element encoding is done by EventListenerHelper, whose read
 * and write always throw MARSHAL. So only an empty array survives a round trip. type() caches an
 * alias over an unbounded sequence of the listener type code.
 */
package com.mivotro.vbroker.EventQueue;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class EventListenersHelper {
	
	private static TypeCode _type;

	private static ORB _orb() {
		return ORB.init();
	}

	/**
	 * Returned by read for a zero length, so every empty read shares one array.
	 */
	public static final EventListener EMPTY_LIST[] = new EventListener[0];

	public static EventListener[] read(InputStream in) {
		EventListener _value[];

		// read length
		int _length = in.read_long();
		// For a length of 0 no element is read. For any positive length, the first
		// EventListenerHelper.read throws MARSHAL.
		if (_length != 0) {
			_value = new EventListener[_length];

			for (int i = 0; i < _length; i++)
				_value[i] = EventListenerHelper.read(in);
		} else
			_value = EMPTY_LIST;

		return _value;
	}

	public static void write(OutputStream out, EventListener _value[]) {
		// null is refused with BAD_PARAM before the length is written.
		if (_value == null)
			throw new BAD_PARAM("Null parameter");

		// The length is written first. A non-empty array then fails with MARSHAL on its first
		// element, after the length is already on the stream.
		out.write_long(_value.length);
		for (int i = 0; i < _value.length; i++)
			EventListenerHelper.write(out, _value[i]);
	}

	public static void insert(Any a, EventListener _value[]) {
		a.type(type());
		a.insert_Streamable(new EventListenersHolder(_value));
	}

	public static EventListener[] extract(Any a) {
		EventListener[] value;

		// A com.mivotro.vbroker Any hands back the array held in its holder. Any other Any is
		// decoded from its stream with read.
		if (a instanceof com.mivotro.vbroker.CORBA.Any) {
			EventListenersHolder _tmpHolder = new EventListenersHolder();
			((com.mivotro.vbroker.CORBA.Any) a).extract_Streamable(_tmpHolder);
			value = _tmpHolder.value;
		} else {
			InputStream in = a.create_input_stream();
			value = read(in);
		}

		return value;
	}

	public static java.lang.String id() {
		return "IDL:mivotro.com/EventQueue/EventListeners:1.0";
	}

	public static TypeCode type() {
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null) {
					TypeCode tmp;
					// Bound 0 gives an unbounded sequence of local EventListener type codes, which
					// the alias then names.
					tmp =
						_orb().create_sequence_tc(
							0,
							EventListenerHelper.type());
					_type =
						_orb().create_alias_tc(
							EventListenersHelper.id(),
							"EventListeners",
							tmp);
				}
			}
		return _type;
	}
}
