/*
 * Marshals values of the abstract-interface type AbstractBase, which may be object references or
 * valuetypes. Stream reading and writing use the CORBA 2.3 stream methods for abstract interfaces.
 * Any insertion and extraction use the ORB's own Any subclass, and each method refuses other
 * implementations with BAD_PARAM. type() builds an abstract-interface TypeCode once and caches it.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class AbstractBaseHelper {
    private static TypeCode _type = null;

    private static ORB _orb() {
        return ORB.init();
    }

    public static java.lang.Object read(InputStream is) {
        // Only a CORBA_2_3 stream has read_abstract_interface, so a plain stream is refused rather
        // than cast.
        if (!(is instanceof org.omg.CORBA_2_3.portable.InputStream)) {
            throw new BAD_PARAM();
        }
        return ((org.omg.CORBA_2_3.portable.InputStream)is).read_abstract_interface();
    }

    public static void write(OutputStream os, java.lang.Object val) {
        if (!(os instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new BAD_PARAM();
        }
        ((org.omg.CORBA_2_3.portable.OutputStream)os).write_abstract_interface(val);
    }

    public static void insert(Any a, java.lang.Object val) {
        // Only the ORB-specific Any subclass offers insert_Abstract and extract_Abstract, so any
        // other Any implementation is refused.
        if (!(a instanceof com.mivotro.vbroker.CORBA.Any)) {
            throw new BAD_PARAM();
        }
        ((com.mivotro.vbroker.CORBA.Any)a).insert_Abstract(val);
    }

    public static java.lang.Object extract(Any a) {
        if (!(a instanceof com.mivotro.vbroker.CORBA.Any)) {
            throw new BAD_PARAM();
        }
        return ((com.mivotro.vbroker.CORBA.Any)a).extract_Abstract();
    }

    public static TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // Uses create_abstract_interface_tc, unlike the helpers for ordinary
                    // interfaces, which call create_interface_tc.
                    _type = _orb().create_abstract_interface_tc(id(), "AbstractBase");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/AbstractBase:1.0";
    }
}
