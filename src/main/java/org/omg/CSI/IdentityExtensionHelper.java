/*
 * Marshals the IdentityExtension octet sequence and provides the byte reader that the other
 * octet-sequence helpers use. read takes a signed 32-bit length, rejects negative values and
 * returns the shared EMPTY_LIST for zero. For any other length it reads the bytes in growing
 * chunks through readOctets. write emits the same length-prefixed layout.
 */
package org.omg.CSI;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class IdentityExtensionHelper {
    private static TypeCode _type = null;

    public static final byte[] EMPTY_LIST = new byte[0];

    private static ORB _orb() {
        return ORB.init();
    }

    public static byte[] read(InputStream in) {
        byte[] result = null;
        int __length = in.read_long();
        if ( __length < 0 )
            throw new MARSHAL("Invalid sequence length: " + __length);
        if ( __length != 0 ) {
            result = readOctets(in, __length);
        } else {
            result = EMPTY_LIST;
        }
        return result;
    }

    private static byte[] readOctets(InputStream in, int length) {
        // Starts with at most 8192 bytes and doubles the buffer only after each fill. A large
        // declared length with fewer bytes behind it therefore fails while reading, before a large
        // buffer is allocated. For a length of 20000, the reads cover 0–8192, 8192–16384 and
        // 16384–20000.
        byte[] result = new byte [Math.min(length, 8192)];
        in.read_octet_array(result, 0, result.length);
        while ( result.length < length ) {
            int offset = result.length;
            // Doubling in long arithmetic keeps 2 * offset from overflowing int once offset
            // exceeds 2^30, and taking the min with length brings the result back into int range.
            result = java.util.Arrays.copyOf(result, (int) Math.min(length, 2L * offset));
            in.read_octet_array(result, offset, result.length - offset);
        }
        return result;
    }

    public static void write(OutputStream out, byte[] a) {
        if ( a == null )
            throw new BAD_PARAM("Null parameter");
        out.write_long(a.length);
        out.write_octet_array(a,0,a.length);
    }

    public static void insert(Any any, byte[] a) {
        any.type(type());
        any.insert_Streamable(new IdentityExtensionHolder(a));
    }

    public static byte[] extract(Any any) {
    	byte[] r = null;
    	if ( any instanceof com.mivotro.vbroker.CORBA.Any ) {
    	    IdentityExtensionHolder h = new IdentityExtensionHolder();
    	    ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
    	    r = h.value;
    	} else
    	    r = read(any.create_input_stream());
    	return r;
    }

    public static TypeCode type() {
        if (_type == null) {
            synchronized(TypeCode.class) {
                if (_type == null) {
                    // anonymous type
                    TypeCode _sequence_tc = _orb().create_sequence_tc(
                        0,
                        _orb().get_primitive_tc(TCKind.tk_octet));
                    _type = _orb().create_alias_tc(id(), "IdentityExtension", _sequence_tc);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CSI/IdentityExtension:1.0";
    }
}
