/*
 * Marshals the ComponentId IDL alias, an unsigned 32-bit value held in a Java int, to and from CDR
 * streams and Anys, and lazily builds its alias TypeCode over ulong.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *
 * Java mapping for OMG IDL type 'ComponentId'.</p>
 */
public final class ComponentIdHelper
{

    private static ORB _orb()
    {
        return ORB.init();
    }

    /**
     * The ulong comes back in a signed int, so wire values above 2147483647 read as negative
     * numbers.
     */
    public static int read(InputStream stream)
    {
        return stream.read_ulong();
    }

    public static void write(OutputStream stream, int value)
    {
        stream.write_ulong(value);
    }

    public static void insert(Any any, int value)
    {
	any.type(type());
        any.insert_ulong(value);
    }

    public static int extract(Any any)
    {
        return any.extract_ulong();
    }

    private static TypeCode _type;

    public static TypeCode type()
    {
        if(_type == null) {
            // Double-checked: only the first thread to find _type null builds it, while holding
            // the TypeCode class lock.
            synchronized(TypeCode.class) {
                if(_type == null) {
                    TypeCode tmp = _orb().get_primitive_tc(TCKind.tk_ulong);
                    _type = _orb().create_alias_tc
                        (id(), "ComponentId", tmp);
                }
            }
        }

        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IOP/ComponentId:1.0";
    }

}
