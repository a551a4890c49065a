/*
 * Narrows references to PolicyManager and supplies its TypeCode. Because PolicyManager is a local
 * interface, read and write both throw MARSHAL, so it never appears in a stream. narrow relies
 * only on a Java type check.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class PolicyManagerHelper {

    private static TypeCode _type;

    public static PolicyManager narrow(org.omg.CORBA.Object obj) {
        // Null narrows to null. Any other object must already implement PolicyManager, since no
        // remote _is_a query is made.
        if (obj == null || obj instanceof PolicyManager) {
            return (PolicyManager) obj;
        }
        throw new BAD_PARAM("Not a PolicyManager");
    }

    public static PolicyManager read(InputStream _in) {
        throw new MARSHAL("PolicyManager is a local interface");
    }

    public static void write(OutputStream _out, PolicyManager _val) {
        throw new MARSHAL("PolicyManager is a local interface");
    }

    public static TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // The singleton ORB is cast to the subclass that offers
                    // create_local_interface_tc; a singleton of any other class throws
                    // ClassCastException here.
                    _type = ((com.mivotro.vbroker.CORBA.ORB) ORB.init()).create_local_interface_tc(id(), "PolicyManager");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/PolicyManager:1.0";
    }
}
