/*
 * Converts between generic CORBA references and NamingContextFactory. Narrowing wraps a foreign
 * reference's delegate in a new _NamingContextFactoryStub. bind asks the package's own ORB for a
 * reference and narrows it without a type check. read, write, insert and extract move references
 * through streams and Anys. The interface TypeCode is built on first use and cached in a static
 * field that every caller shares.
 */
package com.mivotro.vbroker.CosNamingExt;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

/**
 * Helper for NamingContextFactory references: narrowing, binding, marshalling and
 * TypeCode.
 */
public final class NamingContextFactoryHelper
{
    /**
     * Cached interface TypeCode; stays null until type() first runs.
     */
    private static TypeCode _type = null;

    public static NamingContextFactory narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    public static NamingContextFactory unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * When is_a is true the _is_a check is skipped, which is the unchecked path. A reference that
     * already implements the interface is returned as it is. Otherwise a checked narrow asks the
     * object whether it supports id() and throws BAD_PARAM if not. A passing reference gets a new
     * stub that shares its delegate, so both talk to the same object.
     */
    private static NamingContextFactory narrow(org.omg.CORBA.Object obj, boolean is_a)
    {
        if (obj == null)
        {
            return null;
        }
        else if (obj instanceof NamingContextFactory)
        {
            return (NamingContextFactory) obj;
        }
        else if (!is_a && !obj._is_a(id()))
        {
            throw new BAD_PARAM();
        }
        else
        {
            // Any reference that reaches this point must be an ObjectImpl, or the cast throws
            // ClassCastException.
            ObjectImpl instance = (ObjectImpl) obj;
            _NamingContextFactoryStub stub = new _NamingContextFactoryStub();

            stub._set_delegate(instance._get_delegate());

            return stub;
        }
    }

    public static NamingContextFactory bind(ORB orb)
    {
        return bind(orb, null, null, null);
    }

    public static NamingContextFactory bind(ORB orb, String ior)
    {
        return bind(orb, ior, null, null);
    }

    public static NamingContextFactory bind(ORB orb, String ior, String host, BindOptions options)
    {
        // Only an instance of the package's own ORB class provides bind; any other ORB is refused
        // with BAD_PARAM.
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
        {
            throw new BAD_PARAM();
        }
        return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(id(), ior, host, options), true);
    }



    public static NamingContextFactory bind(ORB orb, String ior, byte[] key)
    {
        return bind(orb, ior, key, null, null);
    }

    /**
     * Binds by object key instead of by repository id; the result is narrowed unchecked, like the
     * id form.
     */
    public static NamingContextFactory bind(ORB orb, String ior, byte[] key, String host, BindOptions options)
    {
        if (!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
        {
            throw new BAD_PARAM();
        }
        return narrow(((com.mivotro.vbroker.CORBA.ORB) orb).bind(ior, key, host, options), true);
    }

    public Object read_Object(InputStream istream)
    {
        return read(istream);
    }

    public void write_Object(OutputStream ostream, Object value)
    {
        if (!(value instanceof NamingContextFactory))
        {
            throw new BAD_PARAM();
        }
        write(ostream, (NamingContextFactory) value);
    }

    public String get_id()
    {
        return id();
    }

    public TypeCode get_type()
    {
        return type();
    }

    static private ORB _orb()
    {
        // ORB.init() with no arguments returns the process-wide singleton ORB, which is enough to
        // create TypeCodes.
        ORB orb_ = ORB.init();
        return orb_;
    }

    public NamingContextFactoryHelper()
    {
    }

    public static NamingContextFactory read(InputStream istream)
    {
        // Unmarshals the reference into a _NamingContextFactoryStub and narrows it unchecked, so
        // reading asks the object nothing.
        return narrow(istream.read_Object(_NamingContextFactoryStub.class), true);
    }

    public static void write(OutputStream ostream, NamingContextFactory value)
    {
        // A null value goes straight to write_Object; a non-null value must be an ObjectImpl, or
        // BAD_PARAM is thrown.
        if ((value != null) && !(value instanceof ObjectImpl))
        {
            throw new BAD_PARAM();
        }
        ostream.write_Object((org.omg.CORBA.Object) value);
    }

    public static void insert(Any any, NamingContextFactory value)
    {
        any.insert_Object((org.omg.CORBA.Object) value, type());
    }

    public static NamingContextFactory extract(Any any)
    {
        // Unlike read, extraction uses the checked narrow, so a reference of another type ends in
        // BAD_PARAM.
        return narrow(any.extract_Object());
    }

    public static TypeCode type()
    {
        // Double-checked: the inner test keeps two threads that both saw null from each creating a
        // TypeCode; the lock is the TypeCode class object.
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    _type = _orb().create_interface_tc(id(), "NamingContextFactory");
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/CosNaming/NamingContextFactory:1.0";
    }

}
