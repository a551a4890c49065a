/*
 * Converts StringSequence, an alias of an unbounded sequence of unbounded strings, to and from a
 * long count followed by each string. read and write define that wire format, and extract decodes
 * from the Any's stream. insert instead wraps the array in a StringSequenceHolder, which calls
 * back into write when the Any is marshalled.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class StringSequenceHelper {

    private static TypeCode _type;
    public static final String[] EMPTY_LIST = new String[0];

    private static ORB _orb() {
        return ORB.init();
    }

    // --- StringSequence ---

    public static String[] read(InputStream _in) {
        int _len = _in.read_long();
        if (_len < 0) {
            throw new MARSHAL("Invalid sequence length");
        }
        if (_len == 0) {
            return EMPTY_LIST;
        }
        // The list grows one element at a time instead of being sized from _len, so the declared
        // count alone does not decide how much is allocated.
        java.util.List<String> _items = new java.util.ArrayList<String>();
        for (int _i = 0; _i < _len; _i++) {
            _items.add(_in.read_string());
        }
        return _items.toArray(new String[_items.size()]);
    }

    public static void write(OutputStream _out, String[] _val) {
        if (_val == null) {
            throw new BAD_PARAM("Null parameter");
        }
        _out.write_long(_val.length);
        for (int _i = 0; _i < _val.length; _i++) {
            _out.write_string(_val[_i]);
        }
    }

    public static void insert(Any a, String[] val) {
        a.type(type());
        a.insert_Streamable(new StringSequenceHolder(val));
    }

    public static String[] extract(Any a) {
        return read(a.create_input_stream());
    }

    public static TypeCode type() {

        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    TypeCode _tc0 = _orb().create_sequence_tc(0, _orb().create_string_tc(0));
                    _type = _orb().create_alias_tc(id(), "StringSequence", _tc0);
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/StringSequence:1.0";
    }
}
