/*
 * Converts the ReplyStatus IDL alias, a short, between Java and CORBA streams and Any values; read
 * and write move the bare short, while insert and callers of type() share one alias TypeCode built
 * lazily from the primitive short TypeCode.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ReplyStatusHelper {
    /**
     * Alias TypeCode cache, null until the first type() call fills it.
     */
    private static TypeCode _type;

    private static ORB _orb() {
	    return ORB.init();
    }

    public static short read(InputStream in) {
	    return in.read_short();
    }

    public static void write(OutputStream out, short k) {
	    out.write_short(k);
    }

    public static void insert(Any any, short k) {
	any.type(type());
	any.insert_short(k);
    }

    public static short extract(Any any) {
	return any.extract_short();
    }

    public static TypeCode type() {
	if (_type == null) {
	    synchronized (TypeCode.class) {
		if (_type == null) {
                    // Resolves the underlying primitive first, because the alias TypeCode is
                    // created on top of it.
                    TypeCode st = _orb().get_primitive_tc(TCKind.tk_short);
		    _type = _orb().create_alias_tc(id(), "ReplyStatus", st);
		}
	    }
	}

	return _type;
    }

    public static String id() {
	return "IDL:omg.org/PortableInterceptor/ReplyStatus:1.0";
    }
}
