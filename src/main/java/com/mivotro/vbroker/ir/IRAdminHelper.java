/*
 * A CORBA helper for the IRAdmin interface that narrows object references to IRAdmin stubs and
 * binds to an IRAdmin through the vendor ORB. It also marshals references to and from streams and
 * Anys, and lazily builds the interface TypeCode from the repository id returned by id().
 * Narrowing, reading and binding all end in the private narrow, which wraps a foreign reference's
 * delegate in an _IRAdminStub.
 */
package com.mivotro.vbroker.ir;

import com.mivotro.vbroker.CORBA.BindOptions;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class IRAdminHelper
{
    private static TypeCode _type;

    public static IRAdmin narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, false);
    }

    public static IRAdmin unchecked_narrow(org.omg.CORBA.Object obj)
    {
        return narrow(obj, true);
    }

    /**
     * Returns null for null, and returns the object itself when it already implements IRAdmin.
     * Otherwise a checked narrow asks the object through _is_a whether it supports the IRAdmin id,
     * while an unchecked one skips that call. The new stub shares the original reference's
     * delegate, and a reference that fails the check raises BAD_PARAM.
     */
    private static IRAdmin narrow(org.omg.CORBA.Object obj, boolean unchecked)
    {
        if(obj == null)
            return null;
        else
        {
            if(obj instanceof IRAdmin)
                return (IRAdmin)obj;
            else
            {
                if(unchecked || obj._is_a(id()))
                {
                    ObjectImpl delegate = (ObjectImpl)obj;
                    _IRAdminStub stub = new _IRAdminStub();
                    stub._set_delegate(delegate._get_delegate());
                    return (IRAdmin)stub;
                }
                else
                {
                    throw new BAD_PARAM();
                }
            }
        }
    }

    public static IRAdmin bind(ORB orb)
    {
        return bind(orb, null, null, null);
    }

    public static IRAdmin bind(ORB orb, String marker)
    {
        return bind(orb, marker, null, null);
    }

    /**
     * Only the vendor ORB subclass offers bind, so any other ORB is refused. The result is
     * narrowed unchecked because bind was asked for this interface's repository id.
     */
    public static IRAdmin bind(ORB orb, String marker, String location, BindOptions options)
    {
        if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();

        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(id(), marker, location, options);

        return narrow(obj, true);
    }

    public static IRAdmin bind(ORB orb, String repoId, byte[] key)
    {
        return bind(orb, repoId, key, null, null);
    }

    public static IRAdmin bind(ORB orb, String repoId, byte[] key, String location, BindOptions options)
    {
        if(!(orb instanceof com.mivotro.vbroker.CORBA.ORB))
            throw new BAD_PARAM();

        org.omg.CORBA.Object obj = ((com.mivotro.vbroker.CORBA.ORB)orb).bind(repoId, key, location, options);

        return narrow(obj, true);
    }

    public Object read_Object(InputStream is)
    {
        return read(is);
    }

    public void write_Object(OutputStream os, Object v)
    {
        if(!(v instanceof IRAdmin))
            throw new BAD_PARAM();

        write(os, (IRAdmin)v);
    }

    public String get_id()
    {
        return id();
    }

    public TypeCode get_type()
    {
        return type();
    }

    private static ORB _orb()
    {
        return ORB.init();
    }

    /**
     * Reads the reference as an _IRAdminStub and narrows it unchecked, so no remote _is_a call is
     * made.
     */
    public static IRAdmin read(InputStream is)
    {
        org.omg.CORBA.Object obj = is.read_Object(_IRAdminStub.class);

        return narrow(obj, true);
    }

    public static void write(OutputStream os, IRAdmin that)
    {
        // Null is passed through to the stream, and any non-null value must be an ObjectImpl.
        if(that != null && !(that instanceof ObjectImpl))
            throw new BAD_PARAM();

        os.write_Object(that);
    }

    public static void insert(Any any, IRAdmin that)
    {
        any.insert_Object(that, type());
    }

    public static IRAdmin extract(Any any)
    {
        // Uses the checked narrow, so a reference that is not already an IRAdmin is tested with
        // _is_a.
        return narrow(any.extract_Object());
    }

    /**
     * Builds the TypeCode once, using double-checked locking on TypeCode.class, so concurrent
     * first callers create only one TypeCode through the default ORB.
     */
    public static TypeCode type()
    {
        if(_type == null)
            synchronized(TypeCode.class)
            {
                if(_type == null)
                    _type = _orb().create_interface_tc(id(), "IRAdmin");
            }

        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/ir/IRAdmin:1.0";
    }
}
