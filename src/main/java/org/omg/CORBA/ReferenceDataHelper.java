/*
 * Converts ReferenceData, an alias of an unbounded octet sequence, between Java byte arrays and
 * CORBA streams or Any values. read and write use a long length prefix followed by the raw bytes,
 * and insert and extract reuse those two methods. type() builds the alias TypeCode on first use
 * and caches it in a static field shared by all callers.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ReferenceDataHelper {

    private static TypeCode _type;
    public static final byte[] EMPTY_LIST = new byte[0];

    private static ORB _orb() {
        return ORB.init();
    }

    // --- ReferenceData ---

    public static byte[] read(InputStream _in) {
        int _len = _in.read_long();
        if (_len < 0) {
            throw new MARSHAL("Invalid sequence length");
        }
        if (_len == 0) {
            return EMPTY_LIST;
        }
        // The first buffer is capped at 65536 bytes and then doubled up to the declared length, so
        // a large length prefix is not allocated in full before any bytes are read; for a length
        // of 200000 the sizes go 65536, 131072, 200000.
        byte[] _data = new byte[Math.min(_len, 65536)];
        int _off = 0;
        while (_off < _len) {
            if (_off == _data.length) {
                _data = java.util.Arrays.copyOf(_data, (int) Math.min((long) _len, 2L * _data.length));
            }
            _in.read_octet_array(_data, _off, _data.length - _off);
            _off = _data.length;
        }
        return _data;
    }

    public static void write(OutputStream _out, byte[] _val) {
        if (_val == null) {
            throw new BAD_PARAM("Null parameter");
        }
        _out.write_long(_val.length);
        _out.write_octet_array(_val, 0, _val.length);
    }

    public static void insert(Any a, byte[] val) {
        OutputStream _out = a.create_output_stream();
        a.type(type());
        write(_out, val);
        a.read_value(_out.create_input_stream(), type());
    }

    public static byte[] extract(Any a) {
        return read(a.create_input_stream());
    }

    public static TypeCode type() {

        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    TypeCode _tc0 = _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_octet));
                    _type = _orb().create_alias_tc(id(), "ReferenceData", _tc0);
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/ReferenceData:1.0";
    }
}
