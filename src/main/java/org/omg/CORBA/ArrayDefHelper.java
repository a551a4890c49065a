/*
 * Narrows generic CORBA references to ArrayDef, marshals them on streams and into Any values, and
 * supplies the ArrayDef repository id and a cached TypeCode. The public narrowing methods, extract
 * and read share one private narrow. That narrow returns an existing ArrayDef unchanged or builds
 * an _ArrayDefStub around the reference's delegate. The static _type field is the only shared
 * state, and type() fills it at most once.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ArrayDefHelper {
    /**
     * Shared cache for type(), null until the first call.
     */
    private static TypeCode _type = null;

    public static ArrayDef narrow(Object obj) {
        return narrow(obj, false);
    }

    public static ArrayDef unchecked_narrow(Object obj) {
        return narrow(obj, true);
    }

    /**
     * A true is_a_check skips the remote _is_a query. A null reference gives null, and a reference
     * denying the ArrayDef id raises BAD_PARAM.
     */
    private static ArrayDef narrow(Object obj,
                                   boolean is_a_check)
    {
        if (obj == null) {
            return null;
        } else if (obj instanceof ArrayDef) {
            return (ArrayDef) obj;
        } else if (is_a_check || obj._is_a(id())) {
            // The cast takes the reference to be an ObjectImpl; the stub shares its delegate and
            // so its target.
            ObjectImpl otmp = (ObjectImpl) obj;
            _ArrayDefStub stub = new _ArrayDefStub();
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
        if (!(o instanceof ArrayDef)) {
            throw new BAD_PARAM();
        }
        write(os,(ArrayDef)o);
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

    public static ArrayDef read(InputStream is) {
        // The stream builds the stub from the given class, so the narrow can skip the _is_a check.
        return narrow(is.read_Object(_ArrayDefStub.class), true);
    }

    public static void write(OutputStream os, ArrayDef a) {
        // Null passes to the stream; a non-null value must be an ObjectImpl.
        if (a != null && !(a instanceof ObjectImpl)) {
            throw new BAD_PARAM();
        }
        os.write_Object(a);
    }

    public static void insert(Any a, ArrayDef val) {
        a.insert_Object(val, type());
    }

    public static ArrayDef extract(Any a) {
        // Checked narrow, so a mismatched reference in the Any raises BAD_PARAM.
        return narrow(a.extract_Object());
    }

    public static TypeCode type() {
        // Double-checked locking on the TypeCode class object so the TypeCode is built once.
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "ArrayDef");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/ArrayDef:1.0";
    }
}
