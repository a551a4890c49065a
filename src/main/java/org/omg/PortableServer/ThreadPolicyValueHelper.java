/*
 * Marshals ThreadPolicyValue as its int code in a CORBA long and describes it with an enum type
 * code. read decodes through ThreadPolicyValue.from_int, so an unknown code on the stream raises
 * BAD_PARAM. insert writes the value to a scratch stream and loads it into the Any with this type,
 * and extract reads it back.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/*
This information is extracted from the PortableServer module of OMG's IDL
*/

public final class ThreadPolicyValueHelper {
    private static TypeCode _type;
    public ThreadPolicyValueHelper() {
    }

    private static ORB _orb() {
        return ORB.init();
    }

    public static ThreadPolicyValue read(InputStream is) {
        return ThreadPolicyValue.from_int(is.read_long());
    }

    public static void write(OutputStream os, ThreadPolicyValue val) {
        // A null value is refused with BAD_PARAM before anything reaches the stream.
        if (val == null) throw new BAD_PARAM("Invalid array length");
                os.write_long(val.value());
    }

    public static void insert(Any any, ThreadPolicyValue val) {
        OutputStream os = any.create_output_stream();
        write(os, val);
        any.read_value(os.create_input_stream(), type());
    }

    public static ThreadPolicyValue extract(Any any) {
        return read(any.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null)
            synchronized (TypeCode.class) {
            if (_type == null) {
                // Enum type codes are positional, so the names must stay in code order for
                // ORB_CTRL_MODEL to match code 0.
                String[] _members = new String[3];
                _members [0] = new String("ORB_CTRL_MODEL");
                _members [1] = new String("SINGLE_THREAD_MODEL");
                _members [2] = new String("MAIN_THREAD_MODEL");
                _type = _orb().create_enum_tc(id(), "ThreadPolicyValue", _members);
            }
            }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/PortableServer/ThreadPolicyValue:1.0";
    }

}

//End of file.
