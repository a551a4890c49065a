/*
 * Converts ConsumerAdmin object references to and from CORBA streams and Any values, and narrows
 * generic references to ConsumerAdmin. Every narrowing path runs through the private narrow, which
 * either returns the reference unchanged or wraps its delegate in a new _ConsumerAdminStub. The
 * repository id from id() feeds both the _is_a check and the interface TypeCode, which type()
 * builds once and caches.
 */
package org.omg.CosNotifyChannelAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ConsumerAdminHelper {

	private static TypeCode _type = null;

	public static ConsumerAdmin narrow(org.omg.CORBA.Object narrow_from) {
		return narrow(narrow_from, false);
	}

	public static ConsumerAdmin unchecked_narrow(
			org.omg.CORBA.Object narrow_from) {
		return narrow(narrow_from, true);
	}

	/**
	 * A null reference yields null, and one that already implements ConsumerAdmin is returned as
	 * is. Otherwise, unless is_unchecked is set, the object is asked through _is_a whether it
	 * supports id(), and BAD_PARAM is thrown if it does not. The new stub shares the original's
	 * delegate, so both refer to the same object.
	 */
	private static ConsumerAdmin narrow(org.omg.CORBA.Object narrow_from,
			boolean is_unchecked) {
		if (narrow_from == null) {
			return null;
		}
		if (narrow_from instanceof ConsumerAdmin) {
			return (ConsumerAdmin) narrow_from;
		}
		if (!is_unchecked && !(narrow_from._is_a(id()))) {
			throw new BAD_PARAM();
		}
		ObjectImpl impl = (ObjectImpl) narrow_from;
		_ConsumerAdminStub stub = new _ConsumerAdminStub();
		stub._set_delegate(impl._get_delegate());
		return stub;
	}

	public Object read_Object(InputStream in) {
		return read(in);
	}

	public void write_Object(OutputStream out, Object value) {
		if (!(value instanceof ConsumerAdmin)) {
			throw new BAD_PARAM();
		}
		write(out, (ConsumerAdmin) value);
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

	public static ConsumerAdmin read(InputStream in) {
		Class<_ConsumerAdminStub> klass = _ConsumerAdminStub.class;
		// The stream is asked for a _ConsumerAdminStub, so the unchecked narrow skips the _is_a
		// check.
		return narrow(in.read_Object(klass), true);
	}

	public static void write(OutputStream out, ConsumerAdmin value) {
		// A null value goes through to write_Object, but any other value must be an ObjectImpl.
		if (value != null && !(value instanceof ObjectImpl)) {
			throw new BAD_PARAM();
		}
		out.write_Object(value);
	}

	public static void insert(Any any, ConsumerAdmin value) {
		any.insert_Object(value, type());
	}

	public static ConsumerAdmin extract(Any any) {
		// Uses the checked narrow, so the extracted object is verified with _is_a.
		return narrow(any.extract_Object());
	}

	public static TypeCode type() {
		// If this is the first call to type(), initialize TypeCode _type
		if (_type == null) {
			synchronized (TypeCode.class) { // In case we have multiple
											// threads.
				if (_type == null) {
					_type = _orb().create_interface_tc(id(), "ConsumerAdmin");
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/CosNotifyChannelAdmin/ConsumerAdmin:1.0";
	}
}
