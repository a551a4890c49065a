/*
 * Marshals the RequestProcessingPolicyValue enum as a single CORBA long and describes it with an
 * enum TypeCode of three member names. insert writes the value into a scratch stream taken from
 * the Any, then reads it back into that Any together with this TypeCode, so the Any ends up
 * holding both data and type. extract reads straight from the Any's input stream.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class RequestProcessingPolicyValueHelper {
    public RequestProcessingPolicyValueHelper() {}

    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * Reads one long and hands it to from_int to get the matching constant.
     */
    public static RequestProcessingPolicyValue read(InputStream in) {
        return RequestProcessingPolicyValue.from_int(in.read_long());
    }

    public static void write(OutputStream out, RequestProcessingPolicyValue val) {
        // A null value raises BAD_PARAM before anything reaches the stream.
        if (val == null)
            throw new BAD_PARAM("Invalid array length");

        out.write_long(val.value());
    }

    public static void insert(Any any, RequestProcessingPolicyValue val) {
        OutputStream out = any.create_output_stream();
        write(out, val);
        any.read_value(out.create_input_stream(), type());
    }

    public static RequestProcessingPolicyValue extract(Any any) {
        return read(any.create_input_stream());
    }

    private static TypeCode _type = null;

    public static TypeCode type() {
        if (_type == null)
            synchronized(TypeCode.class) {
                if (_type == null) {
                    // An enum TypeCode ties each name to its position, so this order must agree
                    // with the integers value() produces. For example, a long of 2 decodes as the
                    // third name, USE_SERVANT_MANAGER.
                    String[] _members = {
                        "USE_ACTIVE_OBJECT_MAP_ONLY",
                        "USE_DEFAULT_SERVANT",
                        "USE_SERVANT_MANAGER"
                    };
                    _type = _orb().create_enum_tc(id(), "RequestProcessingPolicyValue", _members);
                }
        }
        return _type;
    }

    /**
    * il codice id restituisce la stringa rappresentativa
    * del tipo idl.
    */
    public static String id() {
        return "IDL:omg.org/PortableServer/RequestProcessingPolicyValue:1.0";
    }

}
