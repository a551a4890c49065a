/*
 * Treats a CodeSetId as an IDL alias of unsigned long: values pass through streams and Any as
 * plain ints, and type() lazily builds one alias TypeCode over the primitive ulong kind.
 */
package com.mivotro.vbroker.CONV_FRAME;

/**
Summary: Codeset Context

Description: CodeSetContext Service context 
*/ 

public final class CodeSetIdHelper {
	private static org.omg.CORBA.TypeCode _type;

	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}

	public static int read(org.omg.CORBA.portable.InputStream in) {
		return in.read_ulong();
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, int s) {
		out.write_ulong(s);
	}

	public static void insert(org.omg.CORBA.Any a, int s) {
		a.type(type());
		a.insert_ulong(s);
	}

	public static int extract(org.omg.CORBA.Any a) {
		return a.extract_ulong();
	}

	public static org.omg.CORBA.TypeCode type() {
		if (_type == null) {
			synchronized (org.omg.CORBA.TypeCode.class) {
				// The check is repeated inside the lock so a thread that waited there does not
				// build a second TypeCode.
				if (_type == null) {
					org.omg.CORBA.TypeCode _alias =
						_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong);
					_type = _orb().create_alias_tc(id(), "CodeSetId", _alias);
				}
			}
		}
		return _type;
	}

	public static String id() {
		return "IDL:mivotro.com/CONV_FRAME/CodeSetId:1.0";
	}
}
