/*
 * Marshals ObjectSeq, an array of object references, as a long count followed by each reference
 * written with the stream's own write_Object. type builds the alias TypeCode once. insert places
 * the array in an Any through ObjectSeqHolder, and extract decodes it again from the Any's input
 * stream with read.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ObjectSeqHelper {

    private static TypeCode _type;
    /**
     * Shared result for every empty sequence, so empty reads all return this one instance.
     */
    public static final org.omg.CORBA.Object[] EMPTY_LIST = new org.omg.CORBA.Object[0];

    private static ORB _orb() {
        return ORB.init();
    }

    // --- ObjectSeq ---

    public static org.omg.CORBA.Object[] read(InputStream _in) {
        int _len = _in.read_long();
        // A negative count is reported as MARSHAL instead of reaching any allocation.
        if (_len < 0) {
            throw new MARSHAL("Invalid sequence length");
        }
        if (_len == 0) {
            return EMPTY_LIST;
        }
        // The list grows per decoded reference, so a large count in the stream does not reserve
        // memory ahead of the data.
        java.util.List<org.omg.CORBA.Object> _items = new java.util.ArrayList<org.omg.CORBA.Object>();
        for (int _i = 0; _i < _len; _i++) {
            _items.add(_in.read_Object());
        }
        return _items.toArray(new org.omg.CORBA.Object[_items.size()]);
    }

    public static void write(OutputStream _out, org.omg.CORBA.Object[] _val) {
        // A null array fails with BAD_PARAM before the count is written.
        if (_val == null) {
            throw new BAD_PARAM("Null parameter");
        }
        _out.write_long(_val.length);
        for (int _i = 0; _i < _val.length; _i++) {
            // Null entries go to write_Object unchanged.
            _out.write_Object(_val[_i]);
        }
    }

    public static void insert(Any a, org.omg.CORBA.Object[] val) {
        a.type(type());
        // The Any takes the array inside an ObjectSeqHolder, whose _write and _type come back to
        // this class.
        a.insert_Streamable(new ObjectSeqHolder(val));
    }

    public static org.omg.CORBA.Object[] extract(Any a) {
        return read(a.create_input_stream());
    }

    public static TypeCode type() {

        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // Unbounded sequence of the primitive objref TypeCode, aliased under the
                    // ObjectSeq id.
                    TypeCode _tc0 = _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_objref));
                    _type = _orb().create_alias_tc(id(), "ObjectSeq", _tc0);
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/ObjectSeq:1.0";
    }
}
