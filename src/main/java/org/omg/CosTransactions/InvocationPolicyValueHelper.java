/*
 * Marshals InvocationPolicyValue, an IDL unsigned short alias held in a Java short, to and from
 * streams and Anys, and caches its alias TypeCode.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class InvocationPolicyValueHelper
{
    private static TypeCode _type;

    private static ORB _orb()
    {
        return ORB.init();
    }

    /**
     * The wire type is unsigned, so a value such as 40000 comes back as the negative short -25536.
     */
    public static short read(InputStream stream)
    {
        return stream.read_ushort();
    }

    public static void write(OutputStream stream, short value)
    {
        stream.write_ushort(value);
    }

    public static void insert(Any any, short value)
    {
        // The alias TypeCode is set before the value, so the Any reports InvocationPolicyValue
        // rather than plain ushort.
        any.type(type());
        any.insert_ushort(value);
    }

    public static short extract(Any any)
    {
        return any.extract_ushort();
    }

    public static TypeCode type()
    {
        // Double-checked creation: the inner test stops a thread that waited on the lock from
        // building the alias a second time.
        if (_type == null)
            synchronized (TypeCode.class)
            {
                if (_type == null)
                {
                    TypeCode baseType = _orb().get_primitive_tc(TCKind.tk_ushort);
                    _type = _orb().create_alias_tc(id(), "InvocationPolicyValue", baseType);
                }
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/CosTransactions/InvocationPolicyValue:1.0";
    }
}
