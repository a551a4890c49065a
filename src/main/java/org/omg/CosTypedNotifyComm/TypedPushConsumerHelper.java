/*
 * Converts generic CORBA object references to TypedPushConsumer references and carries them
 * through CDR streams and Any values. narrow and unchecked_narrow both delegate to the private
 * narrow. That method passes through nulls and objects that already implement the interface, and
 * wraps everything else in a _TypedPushConsumerStub that shares the caller's delegate. write and
 * insert pass the reference on as given. The interface TypeCode is created lazily and cached in a
 * static field.
 */
package org.omg.CosTypedNotifyComm;

/**
 * Helper class for: TypedPushConsumer
 */
public final class TypedPushConsumerHelper {

	/**
	 * Narrow CORBA::Object to TypedPushConsumer
	 */
	public static TypedPushConsumer narrow(org.omg.CORBA.Object obj) {
		// Checked form: the object is asked via _is_a whether it supports id() before a stub is
		// made.
		return narrow(obj, false);
	}

	/**
	 * Unchecked narrow CORBA::Object to TypedPushConsumer
	 */
	public static TypedPushConsumer unchecked_narrow(org.omg.CORBA.Object obj) {
		// No _is_a query is made, so an object of a different type is wrapped without complaint.
		return narrow(obj, true);
	}

	/**
	 * When is_a is true the type check is skipped. A null reference gives null, and an object
	 * already of this interface type is returned without a new stub.
	 */
	private static TypedPushConsumer narrow(org.omg.CORBA.Object obj,
			boolean is_a) {
		if (obj == null) {
			return null;
		}
		if (obj instanceof TypedPushConsumer) {
			return (TypedPushConsumer) obj;
		}
		// A failed _is_a check throws BAD_PARAM instead of returning a mistyped stub.
		if (!is_a && !obj._is_a(id())) {
			throw new org.omg.CORBA.BAD_PARAM();
		}
		// The stub reuses the incoming reference's delegate, so both refer to the same target.
		org.omg.CORBA.portable.ObjectImpl o = (org.omg.CORBA.portable.ObjectImpl) obj;
		_TypedPushConsumerStub stub = new _TypedPushConsumerStub();
		stub._set_delegate(o._get_delegate());
		return stub;
	}

	public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream i) {
		return read(i);
	}

	public void write_Object(org.omg.CORBA.portable.OutputStream o,
			java.lang.Object v) {
		if (!(v instanceof TypedPushConsumer)) {
			throw new org.omg.CORBA.BAD_PARAM();
		}
		write(o, (TypedPushConsumer) v);
	}

	public String get_id() {
		return id();
	}

	public org.omg.CORBA.TypeCode get_type() {
		return type();
	}

	private static org.omg.CORBA.ORB _orb() {
		// The no-argument ORB.init() yields the singleton ORB, which serves here only to create
		// TypeCodes.
		return org.omg.CORBA.ORB.init();
	}

	public static TypedPushConsumer read(org.omg.CORBA.portable.InputStream is) {
		// Narrowed without the _is_a query, using the stub class as the read hint. A nil reference
		// comes back as null.
		return narrow(is.read_Object(_TypedPushConsumerStub.class), true);
	}

	public static void write(org.omg.CORBA.portable.OutputStream os,
			TypedPushConsumer v) {
		// null is written as is, but any other value must be an ObjectImpl or BAD_PARAM is thrown.
		if (v != null && !(v instanceof org.omg.CORBA.portable.ObjectImpl)) {
			throw new org.omg.CORBA.BAD_PARAM();
		}
		os.write_Object(v);
	}

	public static void insert(org.omg.CORBA.Any any, TypedPushConsumer type) {
		any.insert_Object(type, type());
	}

	public static TypedPushConsumer extract(org.omg.CORBA.Any any) {
		return narrow(any.extract_Object());
	}

	private static org.omg.CORBA.TypeCode _type = null;

	/**
	 * Checks again under the TypeCode.class lock, so racing first callers create the TypeCode only
	 * once.
	 */
	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					_type = _orb().create_interface_tc(id(),
							"TypedPushConsumer");
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/CosTypedNotifyComm/TypedPushConsumer:1.0";
	}

}
