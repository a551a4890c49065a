/*
 * Treats the service id as an alias of the CORBA unsigned long, mapped to a Java int. It offers
 * stream read and write, Any insertion and extraction, and the alias TypeCode with its repository
 * id.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public final class ServiceIDHelper
{

    public ServiceIDHelper()
    {
    }

    private static org.omg.CORBA.ORB _orb()
    {
        return org.omg.CORBA.ORB.init();
    }

    public static int read(org.omg.CORBA.portable.InputStream istream)
    {
        return istream.read_ulong();
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, int value)
    {
        ostream.write_ulong(value);
    }

    public static void insert(org.omg.CORBA.Any any, int that)
    {
        // The Any's type is set to the alias TypeCode before the value is inserted.
        any.type(type());
        any.insert_ulong(that);
    }

    public static int extract(org.omg.CORBA.Any any)
    {
        int result = 0;
        result = any.extract_ulong();
        return result;
    }

    private static TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
        // Created once under a lock on the TypeCode class; the inner check stops a second thread
        // that waited on the lock from building it again.
        if(_type == null)
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if(_type == null)
                {
                    TypeCode code = _orb().get_primitive_tc(TCKind.tk_ulong);
                    _type = _orb().create_alias_tc(id(), "ServiceID", code);
                }
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IOP/ServiceID:1.0";
    }
}
