/*
 * Converts CORBA references to Monitor and carries Monitor references through streams and Any
 * values. Every path that yields a Monitor, whether narrow, bind or read, goes through the private
 * narrow, which puts the reference's delegate into a fresh _MonitorStub. The repository id from
 * id() drives the type check and bind, and the TypeCode is built on first use and kept in _type.
 */
package com.valrovio.VISAdmin;

public final class MonitorHelper
{
    private static org.omg.CORBA.TypeCode _type = null;

    public static Monitor narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    public static Monitor unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * An object already implementing Monitor comes back as is. When is_a is false the object is
     * queried with _is_a and a mismatch gives BAD_PARAM; true bypasses the query. The resulting
     * stub reuses the given reference's delegate.
     */
    private static Monitor narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        if (obj == null) return null;
        if (obj instanceof Monitor) return (Monitor)obj;
        if (!is_a && !obj._is_a(id())) throw new org.omg.CORBA.BAD_PARAM();
        org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate();
        _MonitorStub stub = new _MonitorStub();
        ((org.omg.CORBA.portable.ObjectImpl)stub)._set_delegate(delegate);
        return stub;
    }

    public static Monitor bind(org.omg.CORBA.ORB org, String name)
    {
        return bind(org, name, null, null);
    }

    public static Monitor bind(org.omg.CORBA.ORB org)
    {
        return bind(org, null, null, null);
    }

    /**
     * bind(org, name) and bind(org) both reach this overload with host name and options null, and
     * bind(org) also with a null name.
     */
    public static Monitor bind(org.omg.CORBA.ORB org, String name, String host_name, com.mivotro.vbroker.CORBA.BindOptions options)
    {
        // bind is available only on the com.mivotro.vbroker ORB. Any other ORB gets BAD_PARAM.
        if (!(org instanceof com.mivotro.vbroker.CORBA.ORB)) throw new org.omg.CORBA.BAD_PARAM();
        com.mivotro.vbroker.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)org).bind(id(), name, host_name, options);
        return narrow(obj, true);
    }

    public static Monitor bind(org.omg.CORBA.ORB org, String repository_id, byte[] implementation_name)
    {
        return bind(org,repository_id, implementation_name, null, null);
    }

    public static Monitor bind(org.omg.CORBA.ORB org, String repository_id, byte[] implementation_name, String host_name, com.mivotro.vbroker.CORBA.BindOptions options)
    {
        if (!(org instanceof com.mivotro.vbroker.CORBA.ORB)) throw new org.omg.CORBA.BAD_PARAM();
        com.mivotro.vbroker.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)org).bind(repository_id, implementation_name, host_name, options);
        return narrow(obj, true);
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in)
    {
        return read(in);
    }

    /**
     * Null fails the instanceof test and is refused with BAD_PARAM here, though the static write
     * accepts it.
     */
    public void write_Object (org.omg.CORBA.portable.OutputStream out, java.lang.Object value)
    {
        if (!(value instanceof Monitor))
            throw new org.omg.CORBA.BAD_PARAM();
        write(out, (Monitor)value);
    }

    public String get_id()
    {
        return (id());
    }

    public org.omg.CORBA.TypeCode get_type()
    {
        return (type());
    }

    /**
     * The no-argument ORB.init gives the singleton ORB, needed only as the factory for the
     * TypeCode.
     */
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static Monitor read(org.omg.CORBA.portable.InputStream in)
    {
        return narrow(in.read_Object(_MonitorStub.class), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, Monitor value)
    {
        // A null value goes straight to write_Object; a non-null one that is not an ObjectImpl
        // throws BAD_PARAM.
        if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
            throw new org.omg.CORBA.BAD_PARAM();
        out.write_Object(value);
    }

    public static void insert(org.omg.CORBA.Any any, Monitor value)
    {
        any.insert_Object(value, type());
    }

    public static Monitor extract(org.omg.CORBA.Any any)
    {
        // The checked narrow applies, so an Any holding a reference of another interface throws
        // BAD_PARAM.
        return narrow(any.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        // Testing once outside and again inside the lock on the TypeCode class means the lock is
        // skipped after the first build and the TypeCode is created only once.
        if (_type == null)
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                    _type = _orb().create_interface_tc(id(), "Monitor");
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:valrovio.com/VISAdmin/Monitor:1.0";
    }
}
