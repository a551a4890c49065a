/*
 * Marshals arrays of Desc as a CDR sequence: a long length followed by each element through
 * DescHelper. It also builds an alias TypeCode named DescSeq over an unbounded sequence of Desc.
 * Reading a zero-length sequence returns the shared EMPTY_LIST instead of a new array, so empty
 * results from different reads are the same instance.
 */
package com.mivotro.vbroker.ObjLocation;

public final class DescSeqHelper {
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static Desc[] read(org.omg.CORBA.portable.InputStream in) {
        Desc[] value;
        int len0 = in.read_long();
        // For example, a length of 3 reads three Desc values in stream order, while 0 returns the
        // shared empty array.
        if (len0 != 0) {
            value = new Desc[len0];
            for (int i0 = 0; i0 < len0; i0++) {
                value[i0] = DescHelper.read(in);
            }
        } else {
            value = EMPTY_LIST;
        }
        return value;
    }
    public static void write(org.omg.CORBA.portable.OutputStream out, Desc[] value) {
        if (value == null)
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        out.write_long(value.length);
        // A null element is found only when the loop reaches it, after the length and the earlier
        // elements are already in the stream.
        for (int i0 = 0; i0 < value.length; i0++) {
            if (value[i0] == null)
                throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
            DescHelper.write(out, value[i0]);
        }
    }
    public static void insert(org.omg.CORBA.Any any, Desc[] value) {
        // The Any's type is set to the alias TypeCode before the holder with the value is
        // inserted.
        any.type(type());
        any.insert_Streamable(new DescSeqHolder(value));
    }
    public static Desc[] extract(org.omg.CORBA.Any any) {
        Desc[] value;
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            DescSeqHolder _holder = new DescSeqHolder();
            ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(_holder);
            value = _holder.value;
        } else {
            value = read(any.create_input_stream());
        }
        return value;
    }
    private static org.omg.CORBA.TypeCode _type;
    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    org.omg.CORBA.TypeCode _itemType = DescHelper.type();
                    // A bound of 0 makes the sequence unbounded, and the alias gives it the
                    // DescSeq repository ID.
                    org.omg.CORBA.TypeCode _type0 = _orb().create_sequence_tc(0, _itemType);
                    _type = _orb().create_alias_tc(id(), "DescSeq", _type0); // Never mutated!
                }
            }
        }
        return _type;
    }
    public static String id() {
        return "IDL:valrovio.com/ObjLocation/DescSeq:1.0";
    }
    public static final Desc[] EMPTY_LIST = new Desc[0];
}
