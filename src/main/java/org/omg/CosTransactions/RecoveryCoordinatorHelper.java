/*
 * Helper for RecoveryCoordinator references. It narrows generic CORBA objects, binds by name or
 * address through the ORB subclass, marshals references to streams and Any values, and builds the
 * interface TypeCode once. Every path that produces a reference ends in the private narrow. That
 * method reuses an existing instance or wraps the object's delegate in a new
 * _RecoveryCoordinatorStub.
 */
package org.omg.CosTransactions;

public final class RecoveryCoordinatorHelper {
	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CosTransactions.RecoveryCoordinator narrow(
			org.omg.CORBA.Object object) {
		return narrow(object, false);
	}

	public static org.omg.CosTransactions.RecoveryCoordinator unchecked_narrow(
			org.omg.CORBA.Object object) {
		return narrow(object, true);
	}

	/**
	 * A checked narrow asks the object itself through _is_a, which may mean a remote call, and
	 * throws BAD_PARAM on a mismatch; an unchecked narrow skips that test. The stub shares the
	 * delegate, so both references reach the same remote object.
	 */
	private static org.omg.CosTransactions.RecoveryCoordinator narrow(
			org.omg.CORBA.Object object, boolean unchecked) {
		if (object == null) {
			return null;
		} else if (object instanceof org.omg.CosTransactions.RecoveryCoordinator) {
			return (org.omg.CosTransactions.RecoveryCoordinator) object;
		} else if (!unchecked && !object._is_a(id())) {
			throw new org.omg.CORBA.BAD_PARAM();
		} else {
			org.omg.CORBA.portable.ObjectImpl obj = (org.omg.CORBA.portable.ObjectImpl) object;
			org.omg.CosTransactions._RecoveryCoordinatorStub stub = new org.omg.CosTransactions._RecoveryCoordinatorStub();
			stub._set_delegate(obj._get_delegate());
			return (org.omg.CosTransactions.RecoveryCoordinator) stub;
		}
	}

	public static org.omg.CosTransactions.RecoveryCoordinator bind(
			org.omg.CORBA.ORB orb) {
		return bind(orb, (String) null, (String) null,
				(com.mivotro.vbroker.CORBA.BindOptions) null);
	}

	public static org.omg.CosTransactions.RecoveryCoordinator bind(
			org.omg.CORBA.ORB orb, String _name) {
		return bind(orb, _name, (String) null,
				(com.mivotro.vbroker.CORBA.BindOptions) null);
	}

	public static org.omg.CosTransactions.RecoveryCoordinator bind(
			org.omg.CORBA.ORB orb, String _name, String _host,
			com.mivotro.vbroker.CORBA.BindOptions opt) {
		// Only the ORB subclass offers bind, and any other ORB gets BAD_PARAM. The bound object is
		// narrowed unchecked, with no _is_a test.
		if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB)) {
			throw new org.omg.CORBA.BAD_PARAM();
		} else {
			org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB) orb)
					.bind(id(), _name, _host, opt);
			return narrow(obj, true);
		}
	}

	public static org.omg.CosTransactions.RecoveryCoordinator bind(
			org.omg.CORBA.ORB orb, String _name, byte[] _addr) {
		return bind(orb, _name, _addr, (String) null,
				(com.mivotro.vbroker.CORBA.BindOptions) null);
	}

	public static org.omg.CosTransactions.RecoveryCoordinator bind(
			org.omg.CORBA.ORB orb, String _name, byte[] _addr, String _host,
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
		// null fails this instanceof test too, so write_Object rejects it, whereas the static
		// write accepts null.
		if (!(value instanceof org.omg.CosTransactions.RecoveryCoordinator))
			throw new org.omg.CORBA.BAD_PARAM();

		write(_out, (org.omg.CosTransactions.RecoveryCoordinator) value);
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

	public static org.omg.CosTransactions.RecoveryCoordinator read(
			org.omg.CORBA.portable.InputStream _in) {
		org.omg.CORBA.Object obj = _in
				.read_Object(org.omg.CosTransactions._RecoveryCoordinatorStub.class);
		// No type test here: the object was read as this interface's stub class and is narrowed
		// unchecked.
		return narrow(obj, true);
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out,
			org.omg.CosTransactions.RecoveryCoordinator value) {
		// A null reference is passed on to write_Object; a non-null one must be an ObjectImpl.
		if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
			throw new org.omg.CORBA.BAD_PARAM();

		_out.write_Object(value);
	}

	public static void insert(org.omg.CORBA.Any _a,
			org.omg.CosTransactions.RecoveryCoordinator value) {
		_a.insert_Object(value, type());
	}

	public static org.omg.CosTransactions.RecoveryCoordinator extract(
			org.omg.CORBA.Any _a) {
		// Unlike read, extraction uses a checked narrow, so a mismatched object gives BAD_PARAM.
		return narrow(_a.extract_Object());
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			// Lazy initialisation with a second check under the TypeCode.class monitor, which the
			// other helpers' type methods also lock.
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					_type = _orb().create_interface_tc(
							org.omg.CosTransactions.RecoveryCoordinatorHelper
									.id(), "RecoveryCoordinator");
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/CosTransactions/RecoveryCoordinator:1.0";
	}
}
