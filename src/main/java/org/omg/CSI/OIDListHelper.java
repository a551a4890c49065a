/*
 * Encodes an OIDList as a signed count followed by that many OIDs, each handled by OIDHelper. read
 * rejects a negative count, and write requires a non-null outer array. insert, extract and type()
 * follow the same holder and lazy alias-TypeCode pattern as the other helpers here.
 */
package org.omg.CSI;

import org.omg.CORBA.TypeCode;

public final class OIDListHelper {


    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static final byte[][] EMPTY_LIST = new byte[0][];

    public static byte[][] read(org.omg.CORBA.portable.InputStream istream) {

        int _len0 = istream.read_long();
        if (_len0 < 0) {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
        }
        byte[][] value;
        if (_len0 != 0) {
            // The initial capacity is capped at 64, so a large declared count does not
            // preallocate; the list grows only as elements are actually decoded. A count of 1000
            // starts at capacity 64.
            java.util.ArrayList<byte[]> items = new java.util.ArrayList<byte[]>(Math.min(_len0, 64));
            for (int _o1 = 0; _o1 < _len0; ++_o1) {
                // Each element carries its own length prefix and is validated by OIDHelper.read.
                items.add(org.omg.CSI.OIDHelper.read(istream));
            }
            // Copies the decoded elements into an exact-size outer array.
            value = items.toArray(new byte[items.size()][]);
        } else value = EMPTY_LIST;
        return value;

    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, byte[][] value) {

        if (value == null) {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        }
        // Writes the element count first, then each OID in order; a null element is rejected by
        // OIDHelper.write.
        ostream.write_long(value.length);
        for (int _i0 = 0; _i0 < value.length; ++_i0)
            org.omg.CSI.OIDHelper.write(ostream, value[_i0]);

    }

    public static void insert(org.omg.CORBA.Any any, byte[][] value) {

        any.type(type());
        any.insert_Streamable(new org.omg.CSI.OIDListHolder(value));
    }

    public static byte[][] extract(org.omg.CORBA.Any any) {
        byte[][] tmpVal;
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            org.omg.CSI.OIDListHolder holder = new org.omg.CSI.OIDListHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            tmpVal = holder.value;
        } else {
            tmpVal = org.omg.CSI.OIDListHelper.read(any.create_input_stream());
        }

        return tmpVal;

    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    org.omg.CORBA.TypeCode _base = _orb().create_sequence_tc(0, org.omg.CSI.OIDHelper.type());
                    _type = _orb().create_alias_tc(id(), "OIDList", _base);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CSI/OIDList:1.0";
    }

}
