/*
 * Marshals the GSSToken type, an unbounded octet sequence carried as a Java byte[], and builds its
 * alias TypeCode once. Reading goes through IdentityExtensionHelper, which decodes the same
 * length-prefixed octet layout that write produces here.
 */
package org.omg.CSI;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class GSSTokenHelper {
    private static TypeCode _type = null;

    public static final byte[] EMPTY_LIST = new byte[0];

    private static ORB _orb() {
        return ORB.init();
    }

    public static byte[] read(InputStream in) {
        // A zero length yields IdentityExtensionHelper.EMPTY_LIST, a shared instance, and a
        // negative length raises MARSHAL.
        return IdentityExtensionHelper.read(in);
    }

    public static void write(OutputStream out, byte[] a) {
        if ( a == null )
            throw new BAD_PARAM("Null parameter");
        // Writes the length first as a 32-bit long, then the raw octets; an empty array writes
        // only the length 0.
        out.write_long(a.length);
        out.write_octet_array(a,0,a.length);
    }

    public static void insert(Any any, byte[] a) {
        any.type(type());
        any.insert_Streamable(new GSSTokenHolder(a));
    }

    public static byte[] extract(Any any) {
    	byte[] r = null;
    	if ( any instanceof com.mivotro.vbroker.CORBA.Any ) {
    	    GSSTokenHolder h = new GSSTokenHolder();
    	    ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
    	    r = h.value;
    	} else
    	    r = read(any.create_input_stream());
    	return r;
    }

    public static TypeCode type() {
        if (_type == null) {
            synchronized(TypeCode.class) {
                // A bound of 0 makes the octet sequence unbounded.
                if (_type == null) {
                    // anonymous type
                    TypeCode _sequence_tc = _orb().create_sequence_tc(
                        0,
                        _orb().get_primitive_tc(TCKind.tk_octet));
                    _type = _orb().create_alias_tc(id(), "GSSToken", _sequence_tc);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CSI/GSSToken:1.0";
    }
}
