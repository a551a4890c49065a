/*
 * Converts between generic CORBA object references and the Router interface, and marshals Router
 * references. narrow returns the object itself when it already is a Router. Otherwise it wraps the
 * object's delegate in a new _RouterStub, after a remote _is_a check unless unchecked is set. read
 * narrows unchecked, having asked the stream for a _RouterStub reference. The instance methods
 * forward to the static ones.
 */
package org.omg.MessageRouting;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class RouterHelper {
	public static Router narrow(org.omg.CORBA.Object obj) {
		return narrow(obj, false);
	}

	public static Router unchecked_narrow(org.omg.CORBA.Object obj) {
		return narrow(obj, true);
	}

	// unchecked skips the remote _is_a check
	private static Router narrow(org.omg.CORBA.Object obj, boolean unchecked) {
		// Null passes through as null; an object failing the _is_a check throws BAD_PARAM.
		if (obj == null) return null;
		else if (obj instanceof Router) return (Router) obj;
		else if (!unchecked && !obj._is_a(id())) {
			throw new BAD_PARAM();
		} else {
			// The new stub shares the original reference's delegate, so both address the same
			// remote object; a non-Router object that is not an ObjectImpl fails here with
			// ClassCastException.
			org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl) obj;
			_RouterStub stub = new _RouterStub();
			stub._set_delegate(o._get_delegate());
			return stub;
		}
	}

	public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream istream) {
		return org.omg.MessageRouting.RouterHelper.read(istream);
	}

	public void write_Object(org.omg.CORBA.portable.OutputStream ostream, java.lang.Object value) {
		if (!(value instanceof Router)) throw new BAD_PARAM();
		write(ostream, (Router) value);
	}

	public String get_id() {
		return org.omg.MessageRouting.RouterHelper.id();
	}

	public org.omg.CORBA.TypeCode get_type() {
		return type();
	}

	private static ORB _orb() {
		return ORB.init();
	}

	public static void insert(Any any, Router value) {
		any.insert_Object(value, type());
	}

	public static Router extract(Any any) {
		return RouterHelper.narrow(any.extract_Object());
	}

	private static TypeCode _type;

	public static TypeCode type() {
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					_type = _orb().create_interface_tc(id(), "Router");
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/MessageRouting/Router:1.0";
	}

	public static Router read(InputStream _is) {
		return RouterHelper.narrow(_is.read_Object(_RouterStub.class), true);
	}

	public static void write(OutputStream out, Router s) {
		// Only null or ObjectImpl-based references can be written; a Router that is not an
		// ObjectImpl throws BAD_PARAM.
		if (s == null || s instanceof org.omg.CORBA.portable.ObjectImpl) out.write_Object(s);
		else throw new BAD_PARAM();
	}
}
