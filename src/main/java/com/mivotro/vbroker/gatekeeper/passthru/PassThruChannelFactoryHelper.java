/*
 * Converts generic CORBA object references to PassThruChannelFactory, moves them through CDR
 * streams and Any values, and supplies the repository id and a lazily built TypeCode. narrow
 * returns objects that already implement the interface unchanged. For other objects it creates a
 * _PassThruChannelFactoryStub that shares their delegate, so calls on the stub go to the same
 * remote object.
 */
package com.mivotro.vbroker.gatekeeper.passthru;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper class for : PassThruChannelFactory
 */
public final class PassThruChannelFactoryHelper {

    private static TypeCode _type;

    public static PassThruChannelFactory narrow(org.omg.CORBA.Object obj) {

        return narrow(obj, false);
    }

    public static PassThruChannelFactory unchecked_narrow(org.omg.CORBA.Object obj) {

        return narrow(obj, true);
    }

    /**
     * When is_a is false, asks the remote object whether it supports the repository id, and throws
     * BAD_PARAM if it does not; when it is true, that check is skipped.
     */
    private static PassThruChannelFactory narrow(org.omg.CORBA.Object obj, boolean is_a) {

        if (obj == null)
            return null;

        if (obj instanceof PassThruChannelFactory)
            return (PassThruChannelFactory) obj;

        if (!is_a && !obj._is_a(id()))
            throw new BAD_PARAM();

        // The stub reuses the original reference's delegate rather than creating a new connection.
        ObjectImpl objimpl = (ObjectImpl) obj;
        _PassThruChannelFactoryStub externalStub = new _PassThruChannelFactoryStub();

        externalStub._set_delegate(objimpl._get_delegate());

        return externalStub;
    }

    public Object read_Object(InputStream input) {

        return read(input);
    }

    public void write_Object(OutputStream output, Object value) {

        if (!(value instanceof PassThruChannelFactory))
            throw new BAD_PARAM();

        write(output, (PassThruChannelFactory) value);
    }

    public String get_id() {

        return id();
    }

    public TypeCode get_type() {

        return type();
    }

    private static org.omg.CORBA.ORB _orb() {

        return ORB.init();
    }

    public static PassThruChannelFactory read(InputStream input) {

        // The stream already builds a stub of the right class, so the unchecked narrow needs no
        // remote _is_a call.
        return narrow(input.read_Object(_PassThruChannelFactoryStub.class), true);
    }

    public static void write(OutputStream output, PassThruChannelFactory obj) {

        // A non-null value must be an ObjectImpl for the stream to marshal it as a reference; null
        // is passed through.
        if (obj != null && !(obj instanceof ObjectImpl))
            throw new BAD_PARAM();

        output.write_Object(obj);
    }

    public static void insert(Any any, PassThruChannelFactory value) {

        any.insert_Object(value, type());
    }

    public static PassThruChannelFactory extract(Any any) {

        return narrow(any.extract_Object());
    }

    public static TypeCode type() {

        // Built once with double-checked locking on TypeCode.class and the singleton ORB; the
        // field is not volatile.
        if (_type == null)
            synchronized (TypeCode.class) {
                if (_type == null)
                    _type = _orb().create_interface_tc(id(), "PassThruChannelFactory");
            }
    
        return _type;
    }

    public static String id() {


        return "IDL:mivotro.com/gatekeeper/passthru/PassThruChannelFactory:1.0";
    }

}
