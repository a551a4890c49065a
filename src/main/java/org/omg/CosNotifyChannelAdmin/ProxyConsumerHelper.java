/*
 * Converts ProxyConsumer object references to and from CORBA streams and Any values, and narrows
 * generic references to ProxyConsumer. The checked and unchecked public narrows both delegate to
 * the private narrow, which returns an existing ProxyConsumer unchanged or builds a
 * _ProxyConsumerStub around the reference's delegate. The repository id from id() is used both for
 * the _is_a check and for the interface TypeCode cached by type().
 */
package org.omg.CosNotifyChannelAdmin;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ProxyConsumerHelper {

	private static TypeCode _type = null;

	public static ProxyConsumer narrow(org.omg.CORBA.Object narrow_from) {
		return narrow(narrow_from, false);
	}

	public static ProxyConsumer unchecked_narrow(
			org.omg.CORBA.Object narrow_from) {
		return narrow(narrow_from, true);
	}

	/**
	 * A null reference returns null, and one that already implements ProxyConsumer is cast and
	 * returned. If is_unchecked is false and _is_a(id()) fails, BAD_PARAM is thrown. Otherwise the
	 * reference is cast to ObjectImpl, and its delegate is copied into a new stub so that both
	 * target the same object.
	 */
	private static ProxyConsumer narrow(org.omg.CORBA.Object narrow_from,
			boolean is_unchecked) {
		if (narrow_from == null) {
			return null;
		}
		if (narrow_from instanceof ProxyConsumer) {
			return (ProxyConsumer) narrow_from;
		}
		if (!is_unchecked && !(narrow_from._is_a(id()))) {
			throw new BAD_PARAM();
		}
		ObjectImpl impl = (ObjectImpl) narrow_from;
		_ProxyConsumerStub stub = new _ProxyConsumerStub();
		stub._set_delegate(impl._get_delegate());
		return stub;
	}

	public Object read_Object(InputStream in) {
		return read(in);
	}

	public void write_Object(OutputStream out, Object value) {
		if (!(value instanceof ProxyConsumer)) {
			throw new BAD_PARAM();
		}
		write(out, (ProxyConsumer) value);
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

	public static ProxyConsumer read(InputStream in) {
		Class<_ProxyConsumerStub> klass = _ProxyConsumerStub.class;
		// The unchecked narrow is used because the stream already builds a _ProxyConsumerStub.
		return narrow(in.read_Object(klass), true);
	}

	public static void write(OutputStream out, ProxyConsumer value) {
		// A null reference is still written, but any other value must be an ObjectImpl.
		if (value != null && !(value instanceof ObjectImpl)) {
			throw new BAD_PARAM();
		}
		out.write_Object(value);
	}

	public static void insert(Any any, ProxyConsumer value) {
		any.insert_Object(value, type());
	}

	public static ProxyConsumer extract(Any any) {
		// Checked narrow, so the object taken from the Any must pass _is_a.
		return narrow(any.extract_Object());
	}

	public static TypeCode type() {
		// If this is the first call to type(), initialize TypeCode _type
		if (_type == null) {
			// The TypeCode is created only on the first call; later calls return the cached value
			// without taking the lock.
			synchronized (TypeCode.class) { // In case we have multiple
											// threads.
				if (_type == null) {
					_type = _orb().create_interface_tc(id(), "ProxyConsumer");
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/CosNotifyChannelAdmin/ProxyConsumer:1.0";
	}
}
