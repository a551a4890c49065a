/*
 * Marshals the GSS_NT_ExportedName type, an unbounded octet sequence held as a byte[], to streams
 * and Anys, and caches its alias TypeCode. It has the same wire form as IdentityExtension, so read
 * uses that helper while write emits the length-prefixed bytes itself.
 */
package org.omg.CSI;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class GSS_NT_ExportedNameHelper {
    private static TypeCode _type = null;

    public static final byte[] EMPTY_LIST = new byte[0];

    private static ORB _orb() {
        return ORB.init();
    }

    public static byte[] read(InputStream in) {
        // Returns IdentityExtensionHelper.EMPTY_LIST for a zero length and throws MARSHAL for a
        // negative length.
        return IdentityExtensionHelper.read(in);
    }

    public static void write(OutputStream out, byte[] a) {
        // Null is rejected with BAD_PARAM before anything reaches out; an empty array is written
        // as length 0 with no octets.
        if ( a == null )
            throw new BAD_PARAM("Null parameter");
        out.write_long(a.length);
        out.write_octet_array(a,0,a.length);
    }

    public static void insert(Any any, byte[] a) {
        any.type(type());
        any.insert_Streamable(new GSS_NT_ExportedNameHolder(a));
    }

    public static byte[] extract(Any any) {
    	byte[] r = null;
    	// Uses holder extraction for an Any of the ORB's own class and stream decoding for any
    	// other Any.
    	if ( any instanceof com.mivotro.vbroker.CORBA.Any ) {
    	    GSS_NT_ExportedNameHolder h = new GSS_NT_ExportedNameHolder();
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
                    _type = _orb().create_alias_tc(id(), "GSS_NT_ExportedName", _sequence_tc);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CSI/GSS_NT_ExportedName:1.0";
    }
}
