/*
 * Turns object references into Container references and moves them through streams and Anys.
 * narrow first asks the remote object whether it is a Container with _is_a. unchecked_narrow skips
 * that question. Both paths wrap the reference's delegate in a new _ContainerStub.
 */
package com.mivotro.vbroker.ServerManager;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Narrowing and marshalling helpers for the Container interface.
 */
public final class ContainerHelper
{
    public static Container narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    public static Container unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * is_a is true on the unchecked path, which skips the _is_a remote call; a null reference
     * gives null on either path.
     */
    private static Container narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        if (obj == null)
            return null;
        if (obj instanceof Container)
            return (Container) obj;
        // A failed type check throws BAD_PARAM rather than returning null.
        if (!is_a && !obj._is_a(id()))
            throw new BAD_PARAM();
        _ContainerStub stub = new _ContainerStub();
        // obj must be an ObjectImpl here; the new stub takes over its delegate and so reaches the
        // same target object.
        stub._set_delegate(((ObjectImpl) obj)._get_delegate());
        return stub;
    }

    public static Container read(InputStream in_)
    {
        // Reading uses the unchecked path, since the stream already says what the reference is.
        return narrow(in_.read_Object(_ContainerStub.class), true);
    }

    public static void write(OutputStream out_, Container c_)
    {
        out_.write_Object(c_);
    }

    public static void insert(Any a_, Container c_)
    {
        a_.insert_Object(c_, type());
    }

    public static Container extract(Any a_)
    {
        return narrow(a_.extract_Object());
    }

    private static TypeCode _type;

    public static TypeCode type()
    {
        // The type code is built at most once, under a lock on TypeCode.class, by the singleton
        // ORB from ORB.init().
        if (_type == null)
            synchronized (TypeCode.class) {
                if (_type == null)
                    _type = ORB.init().create_interface_tc(id(), "Container");
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/ServerManager/Container:1.0";
    }
}
