/*
 * Converts the SlotId IDL alias of unsigned long between Java ints and CORBA streams or Any
 * values, with type() building once and caching the alias TypeCode that insert attaches.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class SlotIdHelper {
    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * Java has no unsigned int, so a wire value of 4294967295 comes back as -1; callers must read
     * the result as unsigned.
     */
    public static int read(InputStream in) {
	return in.read_ulong();
    }

    public static void write(OutputStream out, int k) {
	out.write_ulong(k);
    }

    public static void insert(Any any, int k) {
	any.type(type());
	any.insert_ulong(k);
    }

    public static int extract(Any any) {
	return any.extract_ulong();
    }

    public static TypeCode type() {
	if (_type == null) {
	    synchronized (TypeCode.class) {
		if (_type == null) {
		    TypeCode st = _orb().get_primitive_tc(TCKind.tk_ulong);
		    _type = _orb().create_alias_tc(id(), "SlotId", st);
		}
	    }
	}

	return _type;
    }

    public static String id() {
	return "IDL:omg.org/PortableInterceptor/SlotId:1.0";
    }
}
