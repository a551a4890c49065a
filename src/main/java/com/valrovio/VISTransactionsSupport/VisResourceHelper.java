/*
 * Converts generic CORBA references into typed VisResource references and moves them through
 * streams and Any values. narrow returns null for null and returns an existing VisResource as is.
 * Any other reference is wrapped in a _VisResourceStub that shares its delegate. read, extract and
 * every bind overload end in narrow. The interface TypeCode is built on first use and then cached
 * in a static field.
 */
package com.valrovio.VISTransactionsSupport;

@SuppressWarnings("deprecation")
public final class VisResourceHelper
{
    public static VisResource narrow( org.omg.CORBA.Object obj )
    {
        return narrow( obj, false );
    }

    public static VisResource unchecked_narrow( org.omg.CORBA.Object obj )
    {
        return narrow( obj, true );
    }

    private static VisResource narrow( org.omg.CORBA.Object obj, boolean is_a )
    {
        if (obj == null)
            return null;

        if (obj instanceof VisResource)
            return (VisResource)obj;

        // When the flag is false, as in narrow(obj) and extract, the object is asked with _is_a
        // whether it supports id(), and a negative answer gives BAD_PARAM; unchecked_narrow, read
        // and bind pass true and skip that query.
        if (!is_a && !obj._is_a(id()))
            throw new org.omg.CORBA.BAD_PARAM();

        // Any other reference must be an ObjectImpl; otherwise this cast throws
        // ClassCastException.
        org.omg.CORBA.portable.ObjectImpl objImpl =
            (org.omg.CORBA.portable.ObjectImpl)obj;

        _VisResourceStub stub = new _VisResourceStub();

        // The stub reuses the source delegate, so it addresses the same target object without a
        // new binding.
        stub._set_delegate(objImpl._get_delegate());

        return stub;
    }

    public static VisResource bind( org.omg.CORBA.ORB _orb )
    {
        return bind( _orb, null, null, null );
    }

    public static VisResource bind( org.omg.CORBA.ORB _orb, String server_name )
    {
        return bind( _orb, server_name, null, null );
    }

    public static VisResource bind( org.omg.CORBA.ORB _orb, String server_name, String host_name, com.mivotro.vbroker.CORBA.BindOptions options )
    {
        // Binding needs the com.mivotro.vbroker.CORBA.ORB subclass; a plain ORB gets BAD_PARAM.
        if (!(_orb instanceof com.mivotro.vbroker.CORBA.ORB))
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }

        // bind is asked for an object of id(), and its result is then narrowed without another
        // _is_a check.
        return narrow(((com.mivotro.vbroker.CORBA.ORB)_orb).bind(id(), server_name, host_name, options), true);
    }

    public static VisResource bind( org.omg.CORBA.ORB _orb, String destination, byte[] repository_id )
    {
        return bind( _orb, destination, repository_id, null, null );
    }

    public static VisResource bind( org.omg.CORBA.ORB _orb, String destination, byte[] repository_id, String host_name, com.mivotro.vbroker.CORBA.BindOptions options )
    {
        if (! (_orb instanceof com.mivotro.vbroker.CORBA.ORB) )
        {
            throw new org.omg.CORBA.BAD_PARAM();
        }

        return narrow(((com.mivotro.vbroker.CORBA.ORB)_orb).bind(destination, repository_id, host_name, options), true);
    }

    public  java.lang.Object read_Object(org.omg.CORBA.portable.InputStream is)
    { 
        return read(is);
    }

    public  void write_Object(org.omg.CORBA.portable.OutputStream os,
                              java.lang.Object obj)
    {
        if(!(obj instanceof VisResource))
            throw new org.omg.CORBA.BAD_PARAM();
        else
            write(os,(VisResource)obj);
    }

    public String get_id()
    {
        return id(); 
    }

    public org.omg.CORBA.TypeCode get_type()
    {
        return type(); 
    }


    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static VisResource read(org.omg.CORBA.portable.InputStream istream)
    {
        // The stream is asked to build a _VisResourceStub, which narrow then returns unchanged
        // because it already is a VisResource.
        return narrow( istream.read_Object(_VisResourceStub.class), true );
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, VisResource value)
    {
        // A VisResource servant that is not an ObjectImpl cannot be written as a reference and
        // gets BAD_PARAM; null is written as a nil reference.
        if (value == null || value instanceof org.omg.CORBA.portable.ObjectImpl)
            ostream.write_Object( value );
        else
            throw new org.omg.CORBA.BAD_PARAM();
    }

    public static void insert(org.omg.CORBA.Any any, VisResource value)
    {
        any.insert_Object( value, type() );
    }

    public static VisResource extract(org.omg.CORBA.Any any)
    {
        return narrow( any.extract_Object() );
    }

    public static org.omg.CORBA.TypeCode type()
    {
        // This check is done twice: the outer test skips the lock once the TypeCode is built, and
        // the inner test keeps two racing callers from each creating one. The lock is the shared
        // TypeCode class object.
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    _type = _orb().create_interface_tc( id(), "VisResource" );
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:valrovio.com/VISTransactionsSupport/VisResource:1.0";
    }

    private static org.omg.CORBA.TypeCode _type = null; 
}
