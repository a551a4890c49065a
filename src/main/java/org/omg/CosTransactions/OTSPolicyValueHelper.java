/*
 * Marshals OTSPolicyValue, an alias of IDL unsigned short carried in a Java short, and builds its
 * alias TypeCode once under the TypeCode.class monitor.
 */
package org.omg.CosTransactions;

public final class OTSPolicyValueHelper {
	private static org.omg.CORBA.TypeCode _type;

	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	/**
	 * Java has no unsigned short, so a wire value of 65535 comes back as -1; masking with 0xFFFF
	 * recovers 65535.
	 */
	public static short read(org.omg.CORBA.portable.InputStream _in) {
		return _in.read_ushort();
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out,
			short value) {
		_out.write_ushort(value);
	}

	public static void insert(org.omg.CORBA.Any _a, short value) {
		_a.type(type());
		_a.insert_ushort(value);
	}

	public static short extract(org.omg.CORBA.Any _a) {
		return _a.extract_ushort();
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				if (_type == null) {
					org.omg.CORBA.TypeCode _typeOf_type = _orb()
							.get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort);
					_type = _orb().create_alias_tc(id(), "OTSPolicyValue",
							_typeOf_type);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:omg.org/CosTransactions/OTSPolicyValue:1.0";
	}
}
