/*
 * Converts between generic CORBA object references and the typed factory interface, and moves such
 * references through streams and Any values. Narrowing, reading and extraction share one private
 * narrow. That narrow either returns the object as it is or wraps its delegate in a new client
 * stub. The TypeCode is built once on demand and then reused by insert and get_type.
 */
package org.omg.DsTypedNotifyLogAdmin;

public final class TypedNotifyLogFactoryHelper {
	public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory narrow(
			org.omg.CORBA.Object obj) {
		return narrow(obj, false);
	}

	public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory unchecked_narrow(
			org.omg.CORBA.Object obj) {
		return narrow(obj, true);
	}

	/**
	 * Null passes through as null, and an object already of the interface type is returned
	 * unchanged. Otherwise, unless unchecked, a remote _is_a call on the repository id must
	 * succeed or BAD_PARAM is thrown. The object must also be an ObjectImpl, or the cast throws
	 * ClassCastException.
	 */
	private static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory narrow(
			org.omg.CORBA.Object obj, boolean is_unchecked) {
		if (obj == null)
			return null;

		if (obj instanceof org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory)
			return (org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory) obj;

		if (!is_unchecked && !obj._is_a(org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactoryHelper
				.id()))
			throw new org.omg.CORBA.BAD_PARAM();

		org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl) obj;
		org.omg.DsTypedNotifyLogAdmin._TypedNotifyLogFactoryStub stub = new org.omg.DsTypedNotifyLogAdmin._TypedNotifyLogFactoryStub();

		stub._set_delegate(o._get_delegate());
		return stub;
	}

	public Object read_Object(
			org.omg.CORBA.portable.InputStream is) {
		return read(is);
	}

	public void write_Object(org.omg.CORBA.portable.OutputStream os,
			Object value) {
		// Unlike the static write, this method raises BAD_PARAM for a null value, because null
		// fails the instanceof test.
		if (!(value instanceof org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory))
			throw new org.omg.CORBA.BAD_PARAM();

		write(os,
				(org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory) value);
	}

	public String get_id() {
		return id();
	}

	public org.omg.CORBA.TypeCode get_type() {
		return type();
	}

	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory read(
			org.omg.CORBA.portable.InputStream istream) {
		// Uses the unchecked path, so no remote _is_a round trip is made for references read off
		// the wire.
		return narrow(istream
				.read_Object(org.omg.DsTypedNotifyLogAdmin._TypedNotifyLogFactoryStub.class),
				true);
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream,
			org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory value) {
		if ((value != null) && (!(value instanceof org.omg.CORBA.portable.ObjectImpl)))
			throw new org.omg.CORBA.BAD_PARAM();

		ostream.write_Object(value);
	}

	public static void insert(org.omg.CORBA.Any any,
			org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory that) {
		any.insert_Object(that, type());
	}

	public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogFactory extract(
			org.omg.CORBA.Any any) {
		return narrow(any.extract_Object());
	}

	private static org.omg.CORBA.TypeCode _type = null;

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null)
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null)
					_type = _orb().create_interface_tc(id(),
							"TypedNotifyLogFactory");
			}

		return _type;
	}

	public static String id() {
		return "IDL:omg.org/DsTypedNotifyLogAdmin/TypedNotifyLogFactory:1.0";
	}
}
