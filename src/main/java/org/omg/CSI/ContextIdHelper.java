/*
 * Handles the CSI ContextId alias, an unsigned 64-bit value carried in a Java long, for streams
 * and Anys. Its TypeCode wraps the primitive ulonglong in an alias named by id(), and is built
 * once and cached.
 */
package org.omg.CSI;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ContextIdHelper {
    private static TypeCode _type = null;

    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * Java has no unsigned long, so values from 2^63 up appear negative here, and write sends the
     * same bits back unchanged.
     */
    public static long read(InputStream in) {
        return in.read_ulonglong();
    }

    public static void write(OutputStream out, long a) {
        out.write_ulonglong(a);
    }

    public static void insert(Any any, long a) {
        any.type(type());
        any.insert_ulonglong(a);
    }

    public static long extract(Any any) {
        return any.extract_ulonglong();
    }

    public static TypeCode type() {
        if (_type == null) {
            synchronized(TypeCode.class) {
                if (_type == null) {
                    TypeCode _alias_tc = _orb().get_primitive_tc(
                        TCKind.tk_ulonglong);
                    _type = _orb().create_alias_tc(id(), "ContextId", _alias_tc);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CSI/ContextId:1.0";
    }
}
