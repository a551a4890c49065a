/*
 * Converts generic CORBA references to the typed notify log interface and marshals them through
 * streams and Any values. A private narrow either returns the object unchanged or wraps its
 * delegate in a new log stub. Stream reads use the unchecked form of narrow and extraction uses
 * the checked one. The TypeCode is created on first use through the default ORB and then shared.
 */
package org.omg.DsTypedNotifyLogAdmin;

public final class TypedNotifyLogHelper {
	public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog narrow(
			org.omg.CORBA.Object obj) {
		return narrow(obj, false);
	}

	public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog unchecked_narrow(
			org.omg.CORBA.Object obj) {
		return narrow(obj, true);
	}

	/**
	 * Null yields null, and an instance of the interface is returned as it is. In checked mode, a
	 * failed remote _is_a on the repository id raises BAD_PARAM. A reference that is not an
	 * ObjectImpl fails the cast.
	 */
	private static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog narrow(
			org.omg.CORBA.Object obj, boolean is_unchecked) {
		if (obj == null)
			return null;

		if (obj instanceof org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog)
			return (org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog) obj;

		if (!is_unchecked && !obj._is_a(org.omg.DsTypedNotifyLogAdmin.TypedNotifyLogHelper
				.id()))
			throw new org.omg.CORBA.BAD_PARAM();

		org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl) obj;
		org.omg.DsTypedNotifyLogAdmin._TypedNotifyLogStub stub = new org.omg.DsTypedNotifyLogAdmin._TypedNotifyLogStub();

		stub._set_delegate(o._get_delegate());
		return stub;
	}

	public Object read_Object(
			org.omg.CORBA.portable.InputStream is) {
		return read(is);
	}

	public void write_Object(org.omg.CORBA.portable.OutputStream os,
			Object value) {
		if (!(value instanceof org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog))
			throw new org.omg.CORBA.BAD_PARAM();

		write(os, (org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog) value);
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

	public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog read(
			org.omg.CORBA.portable.InputStream istream) {
		return narrow(istream
				.read_Object(org.omg.DsTypedNotifyLogAdmin._TypedNotifyLogStub.class),
				true);
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream,
			org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog value) {
		// Null passes this check; any other value must be an ObjectImpl, or BAD_PARAM is thrown
		// before anything is written.
		if ((value != null) && (!(value instanceof org.omg.CORBA.portable.ObjectImpl)))
			throw new org.omg.CORBA.BAD_PARAM();

		ostream.write_Object(value);
	}

	public static void insert(org.omg.CORBA.Any any,
			org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog that) {
		any.insert_Object(that, type());
	}

	public static org.omg.DsTypedNotifyLogAdmin.TypedNotifyLog extract(
			org.omg.CORBA.Any any) {
		return narrow(any.extract_Object());
	}

	private static org.omg.CORBA.TypeCode _type = null;

	/**
	 * Builds the TypeCode only on the first call, checking again inside the lock so that
	 * concurrent first callers keep one instance.
	 */
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null)
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null)
					_type = _orb().create_interface_tc(id(), "TypedNotifyLog");
			}

		return _type;
	}

	public static String id() {
		return "IDL:omg.org/DsTypedNotifyLogAdmin/TypedNotifyLog:1.0";
	}
}
