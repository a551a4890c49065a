/*
 * Marshals the member-less NotPrepared exception. It travels as nothing but its repository id,
 * which read checks before it creates a new instance. Anys are filled through a holder and emptied
 * by one of two routes that depend on the Any's class. The exception TypeCode, with zero members,
 * is cached after its first use.
 */
package org.omg.CosTransactions;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class NotPreparedHelper
{
    private static TypeCode _type;

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static NotPrepared read(InputStream stream)
    {
        // A different leading id means the stream holds some other exception, so MARSHAL is
        // thrown.
        if (!stream.read_string().equals(id()))
            throw new MARSHAL("Mismatched repository id");
        return new NotPrepared();
    }

    public static void write(OutputStream stream, NotPrepared value)
    {
        // Only the id is written because the exception has no members.
        stream.write_string(id());
    }

    public static void insert(Any any, NotPrepared value)
    {
        any.insert_Streamable(new NotPreparedHolder(value));
    }

    public static NotPrepared extract(Any any)
    {
        NotPrepared value;
        // A broker-specific Any hands back the value through a holder; any other Any is re-read
        // from an input stream that begins with the id.
        if ((any instanceof com.mivotro.vbroker.CORBA.Any))
        {
            NotPreparedHolder holder = new NotPreparedHolder();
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
                    _type = _orb().create_exception_tc(id(), "NotPrepared", members);
                }
            }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/CosTransactions/NotPrepared:1.0";
    }
}
