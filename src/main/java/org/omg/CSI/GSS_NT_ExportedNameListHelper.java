/*
 * Marshals a list of exported names as a length-prefixed sequence of GSS_NT_ExportedName values,
 * each one an octet sequence. read and write loop over the elements and hand each one to
 * GSS_NT_ExportedNameHelper. The TypeCode is an alias of an unbounded sequence of that element
 * type.
 */
package org.omg.CSI;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class GSS_NT_ExportedNameListHelper {
    private static TypeCode _type = null;

    public static final byte[][] EMPTY_LIST = new byte[0][];

    private static ORB _orb() {
        return ORB.init();
    }

    public static byte[][] read(InputStream in) {
        byte[][] result = null;
        int __length = in.read_long();
        // A count at or above 2^31 reads as negative when taken as signed, so a negative count is
        // rejected with MARSHAL.
        if ( __length < 0 )
            throw new MARSHAL("Invalid sequence length: " + __length);
        if ( __length != 0 ) {
            // Elements are collected in a growing list rather than an array sized from the count,
            // so a huge declared count allocates only as elements are actually read. For example,
            // count 2 followed by names of bytes {1,2,3} and of length 0 gives {{1,2,3},{}}.
            java.util.List<byte[]> items = new java.util.ArrayList<>();
            for ( int __index = 0; __index < __length; ++__index  ) {
                items.add(GSS_NT_ExportedNameHelper.read(in));
            }
            result = items.toArray(new byte [items.size()][]);
        } else {
            // Zero-length input returns the shared EMPTY_LIST, so every empty result is the same
            // array instance.
            result = EMPTY_LIST;
        }
        return result;
    }

    public static void write(OutputStream out, byte[][] a) {
        if ( a == null )
            throw new BAD_PARAM("Null parameter");
        out.write_long(a.length);
        for ( int i = 0; i < a.length; i++ ) {
            // A null element throws BAD_PARAM partway through, after the count and the earlier
            // elements have been written.
            GSS_NT_ExportedNameHelper.write(out, a[i]);
        }
    }

    public static void insert(Any any, byte[][] a) {
        any.type(type());
        any.insert_Streamable(new GSS_NT_ExportedNameListHolder(a));
    }

    public static byte[][] extract(Any any) {
    	byte[][] r = null;
    	if ( any instanceof com.mivotro.vbroker.CORBA.Any ) {
    	    GSS_NT_ExportedNameListHolder h = new GSS_NT_ExportedNameListHolder();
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
                        GSS_NT_ExportedNameHelper.type());
                    _type = _orb().create_alias_tc(id(), "GSS_NT_ExportedNameList", _sequence_tc);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CSI/GSS_NT_ExportedNameList:1.0";
    }
}
