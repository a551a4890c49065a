/*
 * Marshals the InvalidPolicies exception to and from CDR streams and Anys, and builds its TypeCode
 * once through the singleton ORB. On the wire the exception is its repository id string, then a
 * long count, then that many unsigned shorts. read and write keep that order, and insert and
 * extract reuse them.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class InvalidPoliciesHelper {

    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    public static InvalidPolicies read(InputStream _in) {
        // The stream must start with this exception's own repository id; any other id fails with
        // MARSHAL before the body is read.
        if (!_in.read_string().equals(id())) {
            throw new MARSHAL("Mismatched repository id");
        }
        int _len = _in.read_long();
        // A negative count would make the array allocation throw, so it is turned into MARSHAL
        // first.
        if (_len < 0) {
            throw new MARSHAL("Invalid sequence length");
        }
        short[] _indices = new short[_len];
        // The wire values are unsigned 16-bit but are held in Java shorts, so a value such as
        // 40000 comes back as 40000 - 65536 = -25536.
        _in.read_ushort_array(_indices, 0, _len);
        return new InvalidPolicies(_indices);
    }

    public static void write(OutputStream _out, InvalidPolicies _val) {
        _out.write_string(id());
        _out.write_long(_val.indices.length);
        _out.write_ushort_array(_val.indices, 0, _val.indices.length);
    }

    public static void insert(Any a, InvalidPolicies val) {
        OutputStream _out = a.create_output_stream();
        a.type(type());
        write(_out, val);
        // The Any is loaded from an input stream over the bytes just written, so its value carries
        // the id and indices exactly as read would see them.
        a.read_value(_out.create_input_stream(), type());
    }

    public static InvalidPolicies extract(Any a) {
        return read(a.create_input_stream());
    }

    public static TypeCode type() {
        if (_type == null) {
            // Locks TypeCode.class, the lock the other helpers here also use, and checks again
            // inside so the TypeCode is built only once.
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // A bound of 0 makes the ushort sequence unbounded.
                    TypeCode _tc0 = _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_ushort));
                    _type = _orb().create_exception_tc(id(), "InvalidPolicies",
                            new StructMember[] { new StructMember("indices", _tc0, null) });
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/InvalidPolicies:1.0";
    }
}
