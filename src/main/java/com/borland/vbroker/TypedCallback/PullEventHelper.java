/*
 * Turns generic CORBA object references into PullEvent references and moves them through streams
 * and Any values. narrow, unchecked_narrow, read and extract all go through the private narrow. It
 * returns null for null and returns an existing PullEvent unchanged. Otherwise, when checked, it
 * tests _is_a against the repository id, then wraps the reference's delegate in a new
 * _PullEventStub. The interface TypeCode is built on first use.
 */
package com.borland.vbroker.TypedCallback;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class PullEventHelper {
    private static TypeCode _type;

    public static PullEvent narrow(org.omg.CORBA.Object object) {
        return narrow(object, false);
    }

    public static PullEvent unchecked_narrow(org.omg.CORBA.Object object) {
        return narrow(object, true);
    }

    private static PullEvent narrow(org.omg.CORBA.Object object, boolean unchecked) {
        if (object == null)
            return null;
        else if (object instanceof PullEvent)
            return (PullEvent) object;
        else if (!unchecked && !object._is_a(id()))
            throw new BAD_PARAM();
        else {
            // Sharing the delegate makes the new stub address the same object as the given
            // reference. A reference that is not an ObjectImpl fails this cast with
            // ClassCastException.
            ObjectImpl impl = (ObjectImpl) object;
            _PullEventStub stub = new _PullEventStub();
            stub._set_delegate(impl._get_delegate());
            return stub;
        }
    }

    /**
     * The instance methods delegate to the static ones; write_Object rejects any value that is not
     * a PullEvent with BAD_PARAM.
     */
    public Object read_Object(InputStream input) {
        return read(input);
    }

    public void write_Object(OutputStream output, Object value) {
        if (!(value instanceof PullEvent))
            throw new BAD_PARAM();
        else
            write(output, (PullEvent) value);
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

    public static PullEvent read(InputStream input) {
        return narrow(input.read_Object(_PullEventStub.class), true);
    }

    public static void write(OutputStream output, PullEvent value) {
        // Null goes to the stream unchanged; a non-null value that is not an ObjectImpl raises
        // BAD_PARAM.
        if (value != null && !(value instanceof ObjectImpl))
            throw new BAD_PARAM();
        else
            output.write_Object(value);
    }

    public static void insert(Any any, PullEvent value) {
        any.insert_Object(value, type());
    }

    public static PullEvent extract(Any any) {
        return narrow(any.extract_Object());
    }

    public static TypeCode type() {
        label88:
        {
            if (_type == null)
                synchronized (TypeCode.class) {
                    if (_type != null)
                        break label88;

                    _type = _orb().create_interface_tc(id(), "PullEvent");
                }

        }

        return _type;
    }

    public static String id() {
        return "IDL:borland.com/TypedCallback/PullEvent:1.0";
    }
}
