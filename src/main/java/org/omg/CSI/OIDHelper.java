/*
 * Encodes an OID as a length-prefixed octet sequence. read checks the signed length and reads
 * large payloads in chunks, while write requires a non-null array and writes its length and then
 * its bytes. insert and extract wrap values in a holder, and type() lazily builds an alias over an
 * unbounded octet sequence.
 */
package org.omg.CSI;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public final class OIDHelper {


    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static final byte[] EMPTY_LIST = new byte[0];

    public static byte[] read(org.omg.CORBA.portable.InputStream istream) {

        // The length is read as a signed long, so a negative value is rejected with MARSHAL before
        // any allocation happens.
        int _len0 = istream.read_long();
        if (_len0 < 0) {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
        }
        byte[] value;
        // A zero length reads no octets and returns a shared constant rather than a new array.
        if (_len0 != 0) {
            value = readOctets(istream, _len0);
        } else value = org.omg.CSI.IdentityExtensionHelper.EMPTY_LIST;
        return value;

    }

    /**
     * Lengths up to 8192 fill one exact array; longer ones are read in 8192-byte pieces, so memory
     * grows only as octets actually arrive. For example, 20000 reads 8192, 8192 and then 3616.
     */
    private static byte[] readOctets(org.omg.CORBA.portable.InputStream istream, int len) {
        final int chunk = 8192;
        if (len <= chunk) {
            byte[] value = new byte[len];
            istream.read_octet_array(value, 0, len);
            return value;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
        int remaining = len;
        while (remaining > 0) {
            int n = Math.min(chunk, remaining);
            istream.read_octet_array(buf, 0, n);
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, byte[] value) {

        if (value == null) {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        }
        // The length prefix comes first, then the raw octets, mirroring read.
        ostream.write_long(value.length);
        ostream.write_octet_array(value, 0, value.length);

    }

    public static void insert(org.omg.CORBA.Any any, byte[] value) {

        any.type(type());
        any.insert_Streamable(new org.omg.CSI.OIDHolder(value));
    }

    public static byte[] extract(org.omg.CORBA.Any any) {
        byte[] tmpVal;
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            org.omg.CSI.OIDHolder holder = new org.omg.CSI.OIDHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            tmpVal = holder.value;
        } else {
            tmpVal = org.omg.CSI.OIDHelper.read(any.create_input_stream());
        }

        return tmpVal;

    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // A bound of 0 makes the sequence unbounded.
                    org.omg.CORBA.TypeCode _base = _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_octet));
                    _type = _orb().create_alias_tc(id(), "OID", _base);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CSI/OID:1.0";
    }

}
