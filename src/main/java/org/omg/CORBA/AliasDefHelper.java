/*
 * Narrows generic CORBA references to AliasDef, marshals them on streams and into Any values, and
 * supplies the AliasDef repository id and a cached TypeCode. The public narrowing methods, extract
 * and read share one private narrow. That narrow returns an existing AliasDef unchanged or builds
 * an _AliasDefStub around the reference's delegate. AliasDefPOA uses this helper in _this to type
 * the servant's own reference.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class AliasDefHelper {
    /**
     * Shared cache for type(), null until first use.
     */
    private static TypeCode _type = null;

    public static AliasDef narrow(Object obj) {
        return narrow(obj, false);
    }

    public static AliasDef unchecked_narrow(Object obj) {
        return narrow(obj, true);
    }

    /**
     * A true is_a_check skips the remote _is_a query. A null reference gives null, and a reference
     * denying the AliasDef id raises BAD_PARAM.
     */
    private static AliasDef narrow(Object obj,
                                   boolean is_a_check)
    {
        if (obj == null) {
            return null;
        } else if (obj instanceof AliasDef) {
            return (AliasDef) obj;
        } else if (is_a_check || obj._is_a(id())) {
            // The new stub reuses the reference's delegate, so no new connection is made.
            ObjectImpl otmp = (ObjectImpl) obj;
            _AliasDefStub stub = new _AliasDefStub();
            stub._set_delegate(otmp._get_delegate());
            return stub;
        } else {
            throw new BAD_PARAM();
        }
    }

    public java.lang.Object read_Object(InputStream is) {
        return read(is);
    }

    public void write_Object(OutputStream os, java.lang.Object o) {
        if (!(o instanceof AliasDef)) {
            throw new BAD_PARAM();
        }
        write(os,(AliasDef)o);
    }

    public String get_id() {
        return id();
    }

    public TypeCode get_type() {
        return type();
    }

    private static ORB _orb() {
        return ORB.init();
    }

    public static AliasDef read(InputStream is) {
        // The stream builds the stub from the given class, so the narrow skips the _is_a check.
        return narrow(is.read_Object(_AliasDefStub.class), true);
    }

    public static void write(OutputStream os, AliasDef a) {
        // Null is handed to the stream; a non-null value must be an ObjectImpl.
        if (a != null && !(a instanceof ObjectImpl)) {
            throw new BAD_PARAM();
        }
        os.write_Object(a);
    }

    public static void insert(Any a, AliasDef val) {
        a.insert_Object(val, type());
    }

    public static AliasDef extract(Any a) {
        // Uses the checked narrow, so a mismatched reference in the Any raises BAD_PARAM.
        return narrow(a.extract_Object());
    }

    public static TypeCode type() {
        // Double-checked locking on the TypeCode class object so the TypeCode is built once.
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "AliasDef");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/AliasDef:1.0";
    }
}
