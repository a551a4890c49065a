/*
 * Narrows references to OTSControl and moves OTSControl references through streams and Any values.
 * narrow, bind and read all go through the private narrow, which hands the reference's delegate to
 * a new _OTSControlStub. id() gives the repository id for the type check, for bind and for the
 * TypeCode, which is created on demand and cached in _type.
 */
package com.valrovio.VISAdmin;

public final class OTSControlHelper
{
    private static org.omg.CORBA.TypeCode _type = null;

    public static OTSControl narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    public static OTSControl unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * Only a local OTSControl is returned directly; a local Control that is not an OTSControl
     * falls through to the _is_a query, which runs when is_a is false and throws BAD_PARAM on a
     * mismatch. The stub takes over the given reference's delegate.
     */
    private static OTSControl narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        if (obj == null) return null;
        if (obj instanceof OTSControl) return (OTSControl)obj;
        if (!is_a && !obj._is_a(id())) throw new org.omg.CORBA.BAD_PARAM();
        org.omg.CORBA.portable.Delegate delegate = ((org.omg.CORBA.portable.ObjectImpl)obj)._get_delegate();
        _OTSControlStub stub = new _OTSControlStub();
        ((org.omg.CORBA.portable.ObjectImpl)stub)._set_delegate(delegate);
        return stub;
    }

    public static OTSControl bind(org.omg.CORBA.ORB org, String name)
    {
        return bind(org, name, null, null);
    }

    public static OTSControl bind(org.omg.CORBA.ORB org)
    {
        return bind(org, null, null, null);
    }

    /**
     * The shorter overloads arrive here with host name and options null; bind(org) passes a null
     * name as well.
     */
    public static OTSControl bind(org.omg.CORBA.ORB org, String name, String host_name, com.mivotro.vbroker.CORBA.BindOptions options)
    {
        // Only the com.mivotro.vbroker ORB can bind. Any other ORB is refused with BAD_PARAM.
        if (!(org instanceof com.mivotro.vbroker.CORBA.ORB)) throw new org.omg.CORBA.BAD_PARAM();
        // The ORB searches by this interface's repository id, and the result is narrowed without
        // the _is_a query.
        com.mivotro.vbroker.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)org).bind(id(), name, host_name, options);
        return narrow(obj, true);
    }

    public static OTSControl bind(org.omg.CORBA.ORB org, String repository_id, byte[] implementation_name)
    {
        return bind(org,repository_id, implementation_name, null, null);
    }

    public static OTSControl bind(org.omg.CORBA.ORB org, String repository_id, byte[] implementation_name, String host_name, com.mivotro.vbroker.CORBA.BindOptions options)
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
     * Null is refused with BAD_PARAM here, since it fails the instanceof test, while the static
     * write lets it through.
     */
    public void write_Object (org.omg.CORBA.portable.OutputStream out, java.lang.Object value)
    {
        if (!(value instanceof OTSControl))
            throw new org.omg.CORBA.BAD_PARAM();
        write(out, (OTSControl)value);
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
     * The no-argument ORB.init returns the singleton ORB, which only serves to create the
     * TypeCode.
     */
    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static OTSControl read(org.omg.CORBA.portable.InputStream in)
    {
        return narrow(in.read_Object(_OTSControlStub.class), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, OTSControl value)
    {
        // Null is handed straight to write_Object; other values must be ObjectImpl instances or
        // BAD_PARAM is thrown.
        if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
            throw new org.omg.CORBA.BAD_PARAM();
        out.write_Object(value);
    }

    public static void insert(org.omg.CORBA.Any any, OTSControl value)
    {
        any.insert_Object(value, type());
    }

    public static OTSControl extract(org.omg.CORBA.Any any)
    {
        // Goes through the checked narrow, so a reference that is not an OTSControl throws
        // BAD_PARAM.
        return narrow(any.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type()
    {
        // Once _type is set the lock is skipped; the repeated test inside the TypeCode class lock
        // stops two first callers from both creating it.
        if (_type == null)
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                    _type = _orb().create_interface_tc(id(), "OTSControl");
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:valrovio.com/VISAdmin/OTSControl:1.0";
    }
}
