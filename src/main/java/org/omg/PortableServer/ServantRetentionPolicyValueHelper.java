/*
 * Marshals the ServantRetentionPolicyValue enum as one CORBA long and supplies an enum TypeCode
 * listing its two member names. insert round-trips the value through a stream from the Any and
 * then loads it back with this TypeCode. extract reads it from the Any's input stream.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ServantRetentionPolicyValueHelper {
    public ServantRetentionPolicyValueHelper() {}

    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * from_int turns the long read from the stream back into an enum constant.
     */
    public static ServantRetentionPolicyValue read(InputStream in) {
        return ServantRetentionPolicyValue.from_int(in.read_long());
    }

    /**
     * Rejects null with BAD_PARAM so no partial value is written.
     */
    public static void write(OutputStream out, ServantRetentionPolicyValue val) {
        if (val == null)
            throw new BAD_PARAM("Invalid array length");

        out.write_long(val.value());
    }

    public static void insert(Any any, ServantRetentionPolicyValue val) {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static ServantRetentionPolicyValue extract(Any any) {
        return read(any.create_input_stream());
    }

    private static TypeCode _type = null;

    public static TypeCode type() {
        if (_type == null)
            synchronized(TypeCode.class) {
                if (_type == null) {
                    // The names are matched to integers by position, so the order must agree with
                    // value(). For example, a long of 0 decodes as RETAIN and a long of 1 as
                    // NON_RETAIN.
                    String[] _members = {
                        "RETAIN",
                        "NON_RETAIN"
                    };
                    _type = _orb().create_enum_tc(id(), "ServantRetentionPolicyValue", _members);
                }
        }
        return _type;
    }

    /**
    * il codice id restituisce la stringa rappresentativa
    * del tipo idl.
    */
    public static String id() {
        return "IDL:omg.org/PortableServer/ServantRetentionPolicyValue:1.0";
    }

}
