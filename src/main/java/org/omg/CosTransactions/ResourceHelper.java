/*
 * Helper for Resource references, also used by the RecoveryCoordinator skeleton to read its
 * argument. It narrows objects, binds through the ORB subclass, marshals references and builds the
 * interface TypeCode lazily. Each route to a reference passes through the private narrow, which
 * wraps other objects in a _ResourceStub sharing their delegate.
 */
package org.omg.CosTransactions;

public final class ResourceHelper {
	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CosTransactions.Resource narrow(
			org.omg.CORBA.Object object) {
		return narrow(object, false);
	}

	public static org.omg.CosTransactions.Resource unchecked_narrow(
			org.omg.CORBA.Object object) {
		return narrow(object, true);
	}

	/**
	 * null gives null, and an existing Resource is returned as is. Only a checked narrow of any
	 * other object consults _is_a, and it throws BAD_PARAM if the answer is false.
	 */
	private static org.omg.CosTransactions.Resource narrow(
			org.omg.CORBA.Object object, boolean unchecked) {
		if (object == null) {
			return null;
		} else if (object instanceof org.omg.CosTransactions.Resource) {
			return (org.omg.CosTransactions.Resource) object;
		} else if (!unchecked && !object._is_a(id())) {
			throw new org.omg.CORBA.BAD_PARAM();
		} else {
			org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl) object;
			org.omg.CosTransactions._ResourceStub stub = new org.omg.CosTransactions._ResourceStub();
			stub._set_delegate(obj._get_delegate());
			return (org.omg.CosTransactions.Resource) stub;
		}
	}

	public static org.omg.CosTransactions.Resource bind(org.omg.CORBA.ORB orb) {
		return bind(orb, (String) null, (String) null,
				(com.mivotro.vbroker.CORBA.BindOptions) null);
	}

	public static org.omg.CosTransactions.Resource bind(org.omg.CORBA.ORB orb,
			String _name) {
		return bind(orb, _name, (String) null,
				(com.mivotro.vbroker.CORBA.BindOptions) null);
	}

	/**
	 * Binds by repository id with an optional name and host; the result is narrowed unchecked.
	 */
	public static org.omg.CosTransactions.Resource bind(org.omg.CORBA.ORB orb,
			String _name, String _host, com.mivotro.vbroker.CORBA.BindOptions opt) {
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
			throw new org.omg.CORBA.BAD_PARAM();
		} else {
			org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb)
					.bind(id(), _name, _host, opt);
			return narrow(obj, true);
		}
	}

	public static org.omg.CosTransactions.Resource bind(org.omg.CORBA.ORB orb,
			String _name, byte[] _addr) {
		return bind(orb, _name, _addr, (String) null,
				(com.mivotro.vbroker.CORBA.BindOptions) null);
	}

	/**
	 * This form binds by name and address bytes instead of by repository id.
	 */
	public static org.omg.CosTransactions.Resource bind(org.omg.CORBA.ORB orb,
			String _name, byte[] _addr, String _host,
			com.mivotro.vbroker.CORBA.BindOptions opt) {
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
			throw new org.omg.CORBA.BAD_PARAM();
		} else {
			org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb)
					.bind(_name, _addr, _host, opt);
			return narrow(obj, true);
		}
	}

	public java.lang.Object read_Object(
			org.omg.CORBA.portable.InputStream _in) {
		return read(_in);
	}

	public void write_Object(org.omg.CORBA.portable.OutputStream _out,
			java.lang.Object value) {
		// Rejects null and non-Resource values with BAD_PARAM before the static write runs.
		if (!(value instanceof org.omg.CosTransactions.Resource))
			throw new org.omg.CORBA.BAD_PARAM();

		write(_out, (org.omg.CosTransactions.Resource) value);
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

	public static org.omg.CosTransactions.Resource read(
			org.omg.CORBA.portable.InputStream _in) {
		// The stub class tells the stream which proxy type to build; narrowing is unchecked.
		org.omg.CORBA.Object obj = _in
				.read_Object(org.omg.CosTransactions._ResourceStub.class);
		return narrow(obj, true);
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out,
			org.omg.CosTransactions.Resource value) {
		// null is passed on to write_Object; a non-null value that is not an ObjectImpl gives
		// BAD_PARAM.
		if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
			throw new org.omg.CORBA.BAD_PARAM();

		_out.write_Object(value);
	}

	public static void insert(org.omg.CORBA.Any _a,
			org.omg.CosTransactions.Resource value) {
		_a.insert_Object(value, type());
	}

	public static org.omg.CosTransactions.Resource extract(org.omg.CORBA.Any _a) {
		// Uses a checked narrow, so an object whose _is_a rejects this id gives BAD_PARAM.
		return narrow(_a.extract_Object());
	}

	public static org.omg.CORBA.TypeCode type() {
		// Built once under the TypeCode.class monitor and cached in _type after that.
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					_type = _orb().create_interface_tc(
							org.omg.CosTransactions.ResourceHelper.id(),
							"Resource");
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/CosTransactions/Resource:1.0";
	}
}
