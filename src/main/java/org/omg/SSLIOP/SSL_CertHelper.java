/*
 * Marshals SSL_Cert, a list of certificates in which each entry is an ASN_1_CERT octet sequence.
 * On the wire it is a long count followed by each certificate in turn, written and read through
 * ASN_1_CERTHelper. Its TypeCode is an alias over an unbounded sequence of the ASN_1_CERT
 * TypeCode, so type() depends on ASN_1_CERTHelper.type(). Any values go through SSL_CertHolder.
 */
package org.omg.SSLIOP;

import org.omg.CORBA.Any;
import java.util.Arrays;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class SSL_CertHelper {

    private static ORB _orb() {
        return ORB.init();
    }
    public static final byte[][] EMPTY_LIST = new byte[0][];

    public static byte[][] read(InputStream _input) {
        byte[][] __value;
        int _len0 = _input.read_long();
        // A negative count is rejected with MARSHAL before any array is allocated.
        if (_len0 < 0)
            throw new MARSHAL("Invalid array length");
        if (_len0 != 0) {
            // At first no more than 64 slots are allocated, and the array doubles as entries
            // arrive, capped at the declared count. For a count of 100, slots 0 to 63 are filled,
            // the array grows to min(100, 128) = 100 at index 64, and the loop finishes. Each
            // entry's own length is checked by ASN_1_CERTHelper.read.
            __value = new byte[Math.min(_len0, 64)][];
            for (int i0 = 0; i0 < _len0; i0++) {
                if (i0 == __value.length)
                    __value = Arrays.copyOf(__value, (int) Math.min((long) _len0, 2L * __value.length));
                __value[i0] = ASN_1_CERTHelper.read(_input);
            }
        } else {
            // Every empty list shares the EMPTY_LIST instance.
            __value = EMPTY_LIST;
        }
        return __value;
    }

    public static void write(OutputStream _output, byte[][] __value) {
        if (__value == null)
            throw new BAD_PARAM("Null parameter");
        // The count goes out first; a null entry met later makes ASN_1_CERTHelper.write throw
        // BAD_PARAM after part of the list is already on the stream.
        _output.write_long(__value.length);
        for (int i0 = 0; i0 < __value.length; i0++)
            ASN_1_CERTHelper.write(_output, __value[i0]);
    }

    public static void insert(Any __any, byte[][] __value) {
        // The Any's type is set to the SSL_Cert alias before the holder is inserted.
        __any.type(type());
        SSL_CertHolder ih = new SSL_CertHolder(__value);
        __any.insert_Streamable(ih);
    }

    public static byte[][] extract(Any __any) {
        if (__any instanceof com.mivotro.vbroker.CORBA.Any) {
            SSL_CertHolder ih = new SSL_CertHolder();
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
                    TypeCode _octet_seq_type_code0 = ASN_1_CERTHelper.type();
                    TypeCode _seq_type_code1 = _orb().create_sequence_tc(0, _octet_seq_type_code0);
                    _type = _orb().create_alias_tc(SSL_CertHelper.id(), "SSL_Cert", _seq_type_code1);
                }
            }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/SSLIOP/SSL_Cert:1.0";
    }
}
