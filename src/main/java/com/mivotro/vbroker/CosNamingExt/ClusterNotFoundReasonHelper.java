/*
 * Marshals the three-valued ClusterNotFoundReason enum as a CORBA long and builds its enum
 * TypeCode. read and write carry the ordinal directly. insert and extract use the vendor Any's
 * enum calls when the Any is the vendor type; otherwise they go through a stream encoded by write
 * and decoded by read. type() builds the TypeCode once and then reuses it.
 */
package com.mivotro.vbroker.CosNamingExt;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ClusterNotFoundReasonHelper
{
    private static TypeCode _type = null;

    static private ORB _orb()
    {
        ORB orb_ = ORB.init();
        return orb_;
    }

    public ClusterNotFoundReasonHelper()
    {
    }

    public static ClusterNotFoundReason read(InputStream istream)
    {
        return ClusterNotFoundReason.from_int(istream.read_long());
    }

    public static void write(OutputStream ostream, ClusterNotFoundReason value)
    {
        // A null value is rejected with BAD_PARAM before anything reaches the stream.
        if (value == null)
        {
            throw new BAD_PARAM("Invalid array length");
        }
        ostream.write_long(value.value());
    }

    public static void insert(Any any, ClusterNotFoundReason value)
    {
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            ((com.mivotro.vbroker.CORBA.Any) any).insert_enum(value.value(), type());
            return;
        }
        OutputStream ostream = any.create_output_stream();
        write(ostream, value);
        any.read_value(ostream.create_input_stream(), type());
    }

    public static ClusterNotFoundReason extract(Any any)
    {
        if (any instanceof com.mivotro.vbroker.CORBA.Any)
        {
            return ClusterNotFoundReason.from_int(((com.mivotro.vbroker.CORBA.Any) any).extract_enum(type()));
        }
        return read(any.create_input_stream());
    }


    public static TypeCode type()
    {
        if (_type == null)
        {
            // Double-checked: the lock is taken only while no TypeCode has been built, and the
            // second test inside it stops two threads from each building one.
            synchronized (org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    // Order matters because the array index equals the wire ordinal, so a long 1
                    // decodes to not_context.
                    String[] _members = new String[3];
                    _members[0] = "missing_node";
                    _members[1] = "not_context";
                    _members[2] = "not_cluster_context";
                    _type = _orb().create_enum_tc(id(), "ClusterNotFoundReason", _members);
                }
            }
        }
        return _type;
    }

    public static String id()
    {
        return "IDL:omg.org/CosNamingExt/ClusterNotFoundReason:1.0";
    }

}
