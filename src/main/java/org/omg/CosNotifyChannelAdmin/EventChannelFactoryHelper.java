/*
 * Marshals EventChannelFactory object references through CORBA streams and Any values, and narrows
 * generic references to EventChannelFactory. The public narrow and unchecked_narrow differ only in
 * whether the private narrow asks the object, through _is_a, to confirm the repository id. read
 * and extract feed their results through that same narrow. The interface TypeCode used by insert
 * is built lazily from id() and the interface name and kept in _type.
 */
package org.omg.CosNotifyChannelAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class EventChannelFactoryHelper {

	/**
	 * Holds the TypeCode and stays null until the first call to type().
	 */
	private static TypeCode _type = null;

	public static EventChannelFactory narrow(org.omg.CORBA.Object narrow_from) {
		return narrow(narrow_from, false);
	}

	public static EventChannelFactory unchecked_narrow(
			org.omg.CORBA.Object narrow_from) {
		return narrow(narrow_from, true);
	}

	/**
	 * Returns null for null input and returns the reference itself when it already implements
	 * EventChannelFactory. Otherwise a checked call throws BAD_PARAM when _is_a(id()) is false,
	 * and a cast to ObjectImpl follows. The new _EventChannelFactoryStub takes over that delegate,
	 * so calls on it reach the same object.
	 */
	private static EventChannelFactory narrow(org.omg.CORBA.Object narrow_from,
			boolean is_unchecked) {
		if (narrow_from == null) {
			return null;
		}
		if (narrow_from instanceof EventChannelFactory) {
			return (EventChannelFactory) narrow_from;
		}
		if (!is_unchecked && !(narrow_from._is_a(id()))) {
			throw new BAD_PARAM();
		}
		ObjectImpl impl = (ObjectImpl) narrow_from;
		_EventChannelFactoryStub stub = new _EventChannelFactoryStub();
		stub._set_delegate(impl._get_delegate());
		return stub;
	}

	public Object read_Object(InputStream in) {
		return read(in);
	}

	public void write_Object(OutputStream out, Object value) {
		if (!(value instanceof EventChannelFactory)) {
			throw new BAD_PARAM();
		}
		write(out, (EventChannelFactory) value);
	}

	public String get_id() {
		return id();
	}

	public org.omg.CORBA.TypeCode get_type() {
		return type();
	}

	private static ORB _orb() {
		return ORB.init();
	}

	public static EventChannelFactory read(InputStream in) {
		Class<_EventChannelFactoryStub> klass = _EventChannelFactoryStub.class;
		// Unchecked, because read_Object is told which stub class to build.
		return narrow(in.read_Object(klass), true);
	}

	public static void write(OutputStream out, EventChannelFactory value) {
		// Rejects non-null values that are not ObjectImpl, which the stream needs in order to
		// write the reference.
		if (value != null && !(value instanceof ObjectImpl)) {
			throw new BAD_PARAM();
		}
		out.write_Object(value);
	}

	public static void insert(Any any, EventChannelFactory value) {
		any.insert_Object(value, type());
	}

	public static EventChannelFactory extract(Any any) {
		return narrow(any.extract_Object());
	}

	public static TypeCode type() {
		// If this is the first call to type(), initialize TypeCode _type
		if (_type == null) {
			// This lock is on TypeCode.class, so it is shared with the other helpers that lock on
			// the same class.
			synchronized (TypeCode.class) { // In case we have multiple
											// threads.
				if (_type == null) {
					_type = _orb().create_interface_tc(id(),
							"EventChannelFactory");
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/CosNotifyChannelAdmin/EventChannelFactory:1.0";
	}
}
