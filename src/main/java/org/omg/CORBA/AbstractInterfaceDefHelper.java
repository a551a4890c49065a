/*
 * Narrows generic CORBA references to AbstractInterfaceDef, marshals them on streams and into Any
 * values, and supplies the repository id and a cached TypeCode. Narrowing, extract and read all
 * funnel into one private narrow, which returns an existing AbstractInterfaceDef as is or wraps
 * the delegate in a new _AbstractInterfaceDefStub. AbstractInterfaceDefSeqHelper reads and writes
 * each sequence element through this class.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class AbstractInterfaceDefHelper {
    /**
     * Shared cache for type(); stays null until the first call builds it.
     */
    private static TypeCode _type = null;

    public static AbstractInterfaceDef narrow(Object obj) {
        return narrow(obj, false);
    }

    public static AbstractInterfaceDef unchecked_narrow(Object obj) {
        return narrow(obj, true);
    }

    /**
     * When is_a_check is true the remote _is_a query is skipped. Otherwise a reference that denies
     * the id raises BAD_PARAM, and a null reference always gives null.
     */
    private static AbstractInterfaceDef narrow(Object obj,
                                               boolean is_a_check)
    {
        if (obj == null) {
            return null;
        } else if (obj instanceof AbstractInterfaceDef) {
            return (AbstractInterfaceDef) obj;
        } else if (is_a_check || obj._is_a(id())) {
            // The stub takes over the reference's delegate, so both objects talk to the same
            // target.
            ObjectImpl otmp = (ObjectImpl) obj;
            _AbstractInterfaceDefStub stub = new _AbstractInterfaceDefStub();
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
        if (!(o instanceof AbstractInterfaceDef)) {
            throw new BAD_PARAM();
        }
        write(os,(AbstractInterfaceDef)o);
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

    public static AbstractInterfaceDef read(InputStream is) {
        // The stream builds the stub from the given class, so the narrow skips the _is_a round
        // trip.
        return narrow(is.read_Object(_AbstractInterfaceDefStub.class), true);
    }

    public static void write(OutputStream os, AbstractInterfaceDef a) {
        // Null passes through to the stream; a non-null value that is not an ObjectImpl is
        // refused.
        if (a != null && !(a instanceof ObjectImpl)) {
            throw new BAD_PARAM();
        }
        os.write_Object(a);
    }

    public static void insert(Any a, AbstractInterfaceDef val) {
        a.insert_Object(val, type());
    }

    public static AbstractInterfaceDef extract(Any a) {
        // Checked narrow: an Any holding another interface's reference raises BAD_PARAM.
        return narrow(a.extract_Object());
    }

    public static TypeCode type() {
        // Double-checked locking on the TypeCode class object; the sequence helper's type() takes
        // the same lock and calls in here.
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(id(), "AbstractInterfaceDef");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/AbstractInterfaceDef:1.0";
    }
}
