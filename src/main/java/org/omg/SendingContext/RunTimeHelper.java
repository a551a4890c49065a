/*
 * Converts between generic CORBA object references and the RunTime interface, and marshals RunTime
 * values as object references. narrow returns null for null and returns a RunTime unchanged;
 * otherwise it wraps the reference's delegate in a new _RunTimeStub. The checked form first asks
 * the object whether it is a RunTime. read uses the unchecked form because the stream already
 * yields a reference for the stub class, while extract from an Any uses the checked form.
 */
package org.omg.SendingContext;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class RunTimeHelper {

    public static RunTime narrow(org.omg.CORBA.Object __obj) {
        return narrow(__obj, false);
    }

    public static RunTime unchecked_narrow(org.omg.CORBA.Object __obj) {
        return narrow(__obj, true);
    }

    private static RunTime narrow(org.omg.CORBA.Object __obj, boolean __unchecked) {
        if (__obj == null)
            return null;
        if (__obj instanceof RunTime)
            return (RunTime) __obj;
        // In checked mode, _is_a asks the object about the RunTime repository id, and a false
        // answer throws BAD_PARAM.
        if (!__unchecked && !__obj._is_a(id()))
            throw new BAD_PARAM();
        // The stub takes over the reference's delegate, so the cast needs any reference reaching
        // here to be an ObjectImpl.
        ObjectImpl __o = (ObjectImpl) __obj;
        _RunTimeStub __stub = new _RunTimeStub();
        __stub._set_delegate(__o._get_delegate());
        return (RunTime) __stub;
    }

    /**
     * Instance wrappers over the static read, write, id and type.
     */
    public java.lang.Object read_Object(InputStream _input) {
        return read(_input);
    }

    public void write_Object(OutputStream _output, java.lang.Object __value) {
        // Any value that is not a RunTime, null included, is rejected with BAD_PARAM.
        if (!(__value instanceof RunTime))
            throw new BAD_PARAM();
        write(_output, (RunTime) __value);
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

    public static RunTime read(InputStream _input) {
        return narrow(_input.read_Object(_RunTimeStub.class), true);
    }

    public static void write(OutputStream _output, RunTime __value) {
        // null is passed on to write_Object; any other value must be an ObjectImpl or BAD_PARAM is
        // thrown.
        if (__value != null && !(__value instanceof ObjectImpl))
            throw new BAD_PARAM();
        _output.write_Object(__value);
    }

    public static void insert(Any __any, RunTime __value) {
        __any.insert_Object(__value, type());
    }

    public static RunTime extract(Any __any) {
        return narrow(__any.extract_Object());
    }

    private static TypeCode _type;

    public static TypeCode type() {
        if (_type == null)
            synchronized(TypeCode.class) {
                if (_type == null) {
                    _type = _orb().create_interface_tc(RunTimeHelper.id(), "RunTime");
                }
            }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/SendingContext/RunTime:1.0";
    }
}
