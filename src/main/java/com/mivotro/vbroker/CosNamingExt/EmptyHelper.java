/*
 * Marshals the member-less Empty exception, whose wire form is just its repository id string, and
 * builds its exception TypeCode once on demand. read and write handle the stream form. insert
 * always wraps the value in an EmptyHolder. extract uses a holder for the vendor Any and otherwise
 * calls read on a stream from the Any.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class EmptyHelper
{
    private static TypeCode _type = null;

    static private ORB _orb()
    {
        ORB orb_ = ORB.init();
        return orb_;
    }

    public EmptyHelper()
    {
    }

    public static Empty read(InputStream istream)
    {
        Empty value = new Empty();
        String id = istream.read_string();
        // Checking the id before returning makes a stream holding a different exception fail with
        // MARSHAL rather than come back as Empty.
        if (!id.equals(id()))
        {
            throw new MARSHAL("Mismatched repository id");
        }
        return value;
    }

    public static void write(OutputStream ostream, Empty value)
    {
        ostream.write_string(id());
    }

    public static void insert(Any any, Empty value)
    {
        any.insert_Streamable(new EmptyHolder(value));
    }

    public static Empty extract(Any any)
    {
        Empty result;

        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            EmptyHolder holder_ = new EmptyHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder_);
            result = holder_.value;
        }
        else
        {
            result = read(any.create_input_stream());
        }
        return result;
    }

    public static TypeCode type()
    {
        if (_type == null)
        {
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    // Zero members, matching write, which sends nothing after the id.
                    StructMember[] _members = new StructMember[0];
                    _type = _orb().create_exception_tc(id(), "Empty", _members);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/CosNamingExt/Empty:1.0";
    }

}
