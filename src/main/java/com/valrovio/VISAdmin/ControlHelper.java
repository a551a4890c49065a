/*
 * Turns generic CORBA references into Control and moves Control references through streams and Any
 * values. narrow, bind and read all end in the private narrow, which wraps the reference's
 * delegate in a new _ControlStub. id() supplies the repository id used by the type check, by bind
 * and by the TypeCode cached in _type.
 */
package com.valrovio.VISAdmin;

public final class ControlHelper
{
    private static org.omg.CORBA.TypeCode _type = null;

    public static Control narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    public static Control unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * A local Control is returned unchanged. With is_a false the object is asked through _is_a and
     * a mismatch throws BAD_PARAM; with true that check is skipped. The new stub shares the
     * delegate of the given reference.
     */
    private static Control narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        if (obj == null) return null;
        if (obj instanceof Control) return (Control)obj;
        if (!is_a && !obj._is_a(id())) throw new org.omg.CORBA.BAD_PARAM();
        org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate();
        _ControlStub stub = new _ControlStub();
        ((org.omg.CORBA.portable.ObjectImpl)stub)._set_delegate(delegate);
        return stub;
    }

    public static Control bind(org.omg.CORBA.ORB org, String name)
    {
        return bind(org, name, null, null);
    }

    public static Control bind(org.omg.CORBA.ORB org)
    {
        return bind(org, null, null, null);
    }

    /**
     * The shorter overloads end here with null host name and options; bind(org) also passes a null
     * name.
     */
    public static Control bind(org.omg.CORBA.ORB org, String name, String host_name, com.mivotro.vbroker.CORBA.BindOptions options)
    {
        // Only the com.mivotro.vbroker ORB offers bind. Any other ORB gets BAD_PARAM.
        if (!(org instanceof com.mivotro.vbroker.CORBA.ORB)) throw new org.omg.CORBA.BAD_PARAM();
        com.mivotro.vbroker.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)org).bind(id(), name, host_name, options);
        return narrow(obj, true);
    }

    public static Control bind(org.omg.CORBA.ORB org, String repository_id, byte[] implementation_name)
    {
        return bind(org,repository_id, implementation_name, null, null);
    }

    public static Control bind(org.omg.CORBA.ORB org, String repository_id, byte[] implementation_name, String host_name, com.mivotro.vbroker.CORBA.BindOptions options)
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
     * Unlike the static write, this refuses null with BAD_PARAM, because null fails the instanceof
     * test.
     */
    public void write_Object (org.omg.CORBA.portable.OutputStream out, java.lang.Object value)
    {
        if (!(value instanceof Control))
            throw new org.omg.CORBA.BAD_PARAM();
        write(out, (Control)value);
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
     * The no-argument ORB.init returns the singleton ORB, used here only to create the TypeCode.
     */
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static Control read(org.omg.CORBA.portable.InputStream in)
    {
        return narrow(in.read_Object(_ControlStub.class), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, Control value)
    {
        // Null goes straight to write_Object; any other value must be an ObjectImpl or BAD_PARAM
        // is thrown.
        if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
            throw new org.omg.CORBA.BAD_PARAM();
        out.write_Object(value);
    }

    public static void insert(org.omg.CORBA.Any any, Control value)
    {
        any.insert_Object(value, type());
    }

    public static Control extract(org.omg.CORBA.Any any)
    {
        // Uses the checked narrow, so a stored reference that is not a Control throws BAD_PARAM.
        return narrow(any.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        // The outer test skips the lock once _type is set; the inner test, under the TypeCode
        // class lock, keeps two first callers from each creating one.
        if (_type == null)
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                    _type = _orb().create_interface_tc(id(), "Control");
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:valrovio.com/VISAdmin/Control:1.0";
    }
}
