/*
 * Marshals byte arrays as a length-prefixed octet sequence and stores them in Any values through a
 * holder.
 */
package com.mivotro.vbroker.CORBA;

import org.omg.CORBA.OctetSequenceHolder;

public final class OctetSequenceHelper {
    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static byte[] read(org.omg.CORBA.portable.InputStream inp) {
        // A negative length is rejected, and a length of zero yields an empty array.
        int len = inp.read_long();
        if (len < 0)
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length: " + len);
        // The buffer starts at no more than 65536 bytes and doubles only as data is read, so a
        // large declared length is not allocated up front. For a length of 200000 it grows from
        // 65536 to 131072 and then to 200000, ending at exactly len bytes.
        byte[] res = new byte[Math.min(len, 65536)];
        int off = 0;
        while (off < len) {
            if (off == res.length)
                res = java.util.Arrays.copyOf(res, (int) Math.min((long) len, 2L * res.length));
            int n = res.length - off;
            inp.read_octet_array(res, off, n);
            off += n;
        }
        return res;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, byte[] value) {
        out.write_long(value.length);
        out.write_octet_array(value, 0, value.length);
    }

    public static void insert( org.omg.CORBA.Any any, byte[] value ) {
        any.insert_Streamable(new OctetSequenceHolder(value));
    }

    public static byte[] extract( org.omg.CORBA.Any any ) {
        byte[] result = null;
        if (any instanceof Any) {
            OctetSequenceHolder holder = new OctetSequenceHolder();
            ((Any) any).extract_Streamable(holder);
            result = holder.value;
        } else {
            result = read(any.create_input_stream());
        }
        return result;
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null)
            synchronized (org.omg.CORBA.TypeCode.class) {
                // A bound of 0 makes the sequence unbounded; the sequence is then aliased under
                // this helper's repository id.
                org.omg.CORBA.TypeCode temp = _orb().create_sequence_tc(0,_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_octet));
                _type = _orb().create_alias_tc(id(),"OctetSequence",temp);
            }
        return _type;
    }

    public static String id() {
        return "IDL:com.mivotro.vbroker/CORBA/OctetSequence:1.0";
    }

}
