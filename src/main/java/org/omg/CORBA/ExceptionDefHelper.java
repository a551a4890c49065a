/*
 * Bridges between plain CORBA object references and ExceptionDef. A stub sharing the reference's
 * delegate comes from narrow, stream transfer goes through read and write, and Any transfer goes
 * through insert and extract. The interface TypeCode is created once and then cached.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class ExceptionDefHelper {

    private static TypeCode _type;

    // --- narrow methods ---

    public static ExceptionDef narrow(Object obj) {
        return narrow(obj, false);
    }

    public static ExceptionDef unchecked_narrow(Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * A null argument gives null, and an argument that is already an ExceptionDef is cast and
     * returned. Anything else is wrapped in a new _ExceptionDefStub on its delegate after an
     * optional _is_a check.
     */
    private static ExceptionDef narrow(Object obj, boolean is_a) {
        if (obj == null) {
            return null;

        } else if (obj instanceof ExceptionDef) {
            return (ExceptionDef)obj;
        }

        if (!is_a && !(obj._is_a(id()))) {
            throw new BAD_PARAM();
        }

        ObjectImpl objImpl    = (ObjectImpl)obj;
        org.omg.CORBA.portable.Delegate del = objImpl._get_delegate();
        _ExceptionDefStub stub = new _ExceptionDefStub();
        stub._set_delegate(del);
        return stub;
    }

    public java.lang.Object read_Object(InputStream is) {
        return read(is);
    }

    /**
     * The instance methods adapt the static read and write to java.lang.Object signatures. Null
     * fails the instanceof test here and throws BAD_PARAM.
     */
    public void write_Object(OutputStream os, java.lang.Object obj) {
        if (! (obj instanceof ExceptionDef)) {
            throw new BAD_PARAM();
        }
        write(os, (ExceptionDef)obj);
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

    public static ExceptionDef read(InputStream _in)
    {
        return narrow(_in.read_Object(org.omg.CORBA._ExceptionDefStub.class), true);
    }

    public static void write(OutputStream _out, ExceptionDef _val)
    {
        // Null is passed through to write_Object; a non-null value that is not an ObjectImpl
        // throws BAD_PARAM.
        if (_val != null && !(_val instanceof ObjectImpl)){
            throw new BAD_PARAM();
        }
        _out.write_Object(_val);
    }

    public static void insert(Any a, ExceptionDef val) {
        a.insert_Object(val, type());
    }

    public static ExceptionDef extract(Any a) {
        return narrow(a.extract_Object());
    }

    public static TypeCode type() {

        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // The lock is taken only while _type is still null; after the first build
                    // every call returns the cached value without locking.
                    _type = _orb().create_interface_tc(id(), "ExceptionDef");
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/ExceptionDef:1.0";
    }
}
