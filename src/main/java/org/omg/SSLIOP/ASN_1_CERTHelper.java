/*
 * Marshals ASN_1_CERT, an alias for an unbounded octet sequence, as a long length followed by the
 * raw bytes, and moves it in and out of Any values through ASN_1_CERTHolder. SSL_CertHelper reuses
 * read, write and type() for each entry of its certificate list. type() builds the alias TypeCode
 * once and caches it.
 */
package org.omg.SSLIOP;

import org.omg.CORBA.Any;
import java.util.Arrays;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ASN_1_CERTHelper {

    private static ORB _orb() {
        return ORB.init();
    }
    /**
     * Shared zero-length result, so read returns this same instance for every empty sequence and
     * allocates nothing.
     */
    public static final byte[] EMPTY_LIST = new byte[0];

    public static byte[] read(InputStream _input) {
        byte[] __value;
        int _len0 = _input.read_long();
        // A negative length is rejected with MARSHAL before any buffer is allocated.
        if (_len0 < 0)
            throw new MARSHAL("Invalid array length");
        if (_len0 != 0) {
            // The buffer starts at no more than 8192 bytes and grows only after it has been
            // filled, so a large declared length does not allocate a large array on its own. For a
            // length of 20000, 8192 bytes are read and the buffer grows to 16384. Another 8192 are
            // read, the buffer grows to min(20000, 32768) = 20000, and the last 3616 bytes
            // complete it.
            __value = new byte[Math.min(_len0, 8192)];
            int _off = 0;
            while (_off < _len0) {
                if (_off == __value.length)
                    __value = Arrays.copyOf(__value, (int) Math.min((long) _len0, 2L * __value.length));
                int _n = __value.length - _off;
                _input.read_octet_array(__value, _off, _n);
                _off += _n;
            }
        } else {
            __value = EMPTY_LIST;
        }
        return __value;
    }

    public static void write(OutputStream _output, byte[] __value) {
        if (__value == null)
            throw new BAD_PARAM("Null parameter");
        _output.write_long(__value.length);
        _output.write_octet_array(__value, 0, __value.length);
    }

    public static void insert(Any __any, byte[] __value) {
        // The Any's type is set to the alias TypeCode before the holder is inserted.
        __any.type(type());
        ASN_1_CERTHolder ih = new ASN_1_CERTHolder(__value);
        __any.insert_Streamable(ih);
    }

    public static byte[] extract(Any __any) {
        // For the specific Any subclass tested here, the holder is filled directly by
        // extract_Streamable. Any other Any is decoded from its input stream with read.
        if (__any instanceof com.mivotro.vbroker.CORBA.Any) {
            ASN_1_CERTHolder ih = new ASN_1_CERTHolder();
            ((com.mivotro.vbroker.CORBA.Any) __any).extract_Streamable(ih);
            return ih.value;
        }
        InputStream _input = __any.create_input_stream();
        return read(_input);
    }

    private static TypeCode _type;

    public static TypeCode type() {
        if (_type == null)
            synchronized(TypeCode.class) {
                if (_type == null) {
                    TypeCode _octet_type_code0 = _orb().get_primitive_tc(TCKind.tk_octet);
                    TypeCode _seq_type_code1 = _orb().create_sequence_tc(0, _octet_type_code0);
                    _type = _orb().create_alias_tc(ASN_1_CERTHelper.id(), "ASN_1_CERT", _seq_type_code1);
                }
            }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/SSLIOP/ASN_1_CERT:1.0";
    }
}
