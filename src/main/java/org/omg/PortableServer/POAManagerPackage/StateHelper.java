/*
 * Converts the POAManager State enum to and from CORBA streams and Any values, and supplies its
 * enum TypeCode and repository id. On the wire a State is its int value written as a long, and
 * read maps that int back with State.from_int. insert writes the value into a fresh stream from
 * the Any, then has the Any read that stream back tagged with type(), while extract decodes
 * straight from the Any's input stream.
 */
package org.omg.PortableServer.POAManagerPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class StateHelper {

    private static ORB _orb() {
        return ORB.init();
    }

    public static State read(InputStream _input) {
        return State.from_int(_input.read_long());
    }

    public static void write(OutputStream _output, State __value) {
        // A null State is rejected with BAD_PARAM before anything is written to the stream.
        if (__value == null)
            throw new BAD_PARAM("Invalid array length");
        _output.write_long(__value.value());
    }

    public static void insert(Any __any, State __value) {
        OutputStream _output = __any.create_output_stream();
        write(_output, __value);
        __any.read_value(_output.create_input_stream(), type());
    }

    public static State extract(Any __any) {
        InputStream _input = __any.create_input_stream();
        return read(_input);
    }

    private static TypeCode _type;

    public static TypeCode type() {
        // The TypeCode is built once, lazily, under a lock on TypeCode.class; the second null
        // check inside the lock stops a thread that waited for it from building it again.
        if (_type == null)
            synchronized(TypeCode.class) {
                if (_type == null) {
                    // Label order gives each member its index in the enum TypeCode, so HOLDING is
                    // index 0 and INACTIVE is index 3.
                    String[] m = {
                        "HOLDING",
                        "ACTIVE",
                        "DISCARDING",
                        "INACTIVE"
                    };
                    _type = _orb().create_enum_tc(StateHelper.id(), "State", m);
                }
            }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/PortableServer/POAManager/State:1.0";
    }
}
