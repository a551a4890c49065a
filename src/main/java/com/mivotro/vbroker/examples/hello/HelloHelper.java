/*
 * Converts generic CORBA references into Hello references. narrow first asks the target, through
 * _is_a, whether it supports the Hello repository id, while unchecked_narrow, read and extract
 * skip that remote check. Any reference that is not already a Hello is wrapped in a new _HelloStub
 * that shares its delegate.
 */
package com.mivotro.vbroker.examples.hello;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class HelloHelper {
    private static TypeCode _type;

    public static Hello narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, false);
    }

    public static Hello unchecked_narrow(org.omg.CORBA.Object obj) {
        return narrow(obj, true);
    }

    /**
     * Null gives null and an existing Hello is returned unchanged. Any other object must be an
     * ObjectImpl, since its delegate is moved into the stub so that calls on the stub reach the
     * same target. With trustServer false, a target that denies the id raises BAD_PARAM.
     */
    private static Hello narrow(org.omg.CORBA.Object obj, boolean trustServer) {
        if (obj == null)
            return null;
        else if (obj instanceof Hello)
            return (Hello) obj;
        else if (!trustServer && !obj._is_a(id()))
            throw new BAD_PARAM();
        _HelloStub stub = new _HelloStub();
        stub._set_delegate(((ObjectImpl) obj)._get_delegate());
        return stub;
    }

    public static Hello read(InputStream in) {
        return narrow(in.read_Object(), true);
    }

    public static void write(OutputStream out, Hello value) {
        out.write_Object(value);
    }

    public static void insert(Any any, Hello value) {
        any.insert_Object(value, type());
    }

    public static Hello extract(Any any) {
        return narrow(any.extract_Object(), true);
    }

    /**
     * Synchronized, so concurrent first calls build the interface TypeCode only once; the
     * ORB.init() singleton creates it.
     */
    public static synchronized TypeCode type() {
        if (_type == null)
            _type = ORB.init().create_interface_tc(id(), "Hello");
        return _type;
    }

    public static String id() {
        return "IDL:hello/Hello:1.0";
    }
}
