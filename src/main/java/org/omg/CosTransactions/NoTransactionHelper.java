/*
 * Marshals the field-less NoTransaction exception. On the wire it is nothing but its repository id
 * string, which read checks before it builds a new instance. Insertion into an Any goes through a
 * holder, and extraction takes one of two paths depending on the Any's concrete class. The
 * exception TypeCode, with zero members, is built once and cached.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class NoTransactionHelper
{
    private static TypeCode _type;

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static NoTransaction read(InputStream stream)
    {
        // A different id means the stream holds some other exception, so MARSHAL is raised instead
        // of returning the wrong type.
        if (!stream.read_string().equals(id()))
            throw new MARSHAL("Mismatched repository id");
        return new NoTransaction();
    }

    public static void write(OutputStream stream, NoTransaction value)
    {
        // Only the id is written because the exception has no members to follow it.
        stream.write_string(id());
    }

    public static void insert(Any any, NoTransaction value)
    {
        any.insert_Streamable(new NoTransactionHolder(value));
    }

    public static NoTransaction extract(Any any)
    {
        NoTransaction value;
        // The broker-specific Any returns the streamable through a holder; any other Any is
        // decoded from its input stream, which starts with the id.
        if ((any instanceof com.mivotro.vbroker.CORBA.Any))
        {
            NoTransactionHolder holder = new NoTransactionHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
            value = holder.value;
        }
        else
        {
            value = read(any.create_input_stream());
        }
        return value;
    }

    public static TypeCode type()
    {
        if (_type == null)
            synchronized (TypeCode.class)
            {
                if (_type == null)
                {
                    StructMember[] members = new StructMember[0];
                    _type = _orb().create_exception_tc(id(), "NoTransaction", members);
                }
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/CosTransactions/NoTransaction:1.0";
    }
}
