/*
 * Marshals NameValuePairSeq, an array of NameValuePair, as a long count followed by each element
 * written by NameValuePairHelper. type builds the alias TypeCode once. insert puts the array into
 * an Any through NameValuePairSeqHolder, and extract reads it back from the Any's input stream
 * with read.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class NameValuePairSeqHelper {

    private static TypeCode _type;
    /**
     * Returned for every empty sequence, so an empty result is the same shared instance on each
     * call.
     */
    public static final NameValuePair[] EMPTY_LIST = new NameValuePair[0];

    private static ORB _orb() {
        return ORB.init();
    }

    // --- NameValuePairSeq ---

    public static NameValuePair[] read(InputStream _in) {
        int _len = _in.read_long();
        // A negative count is rejected as MARSHAL before any element is read.
        if (_len < 0) {
            throw new MARSHAL("Invalid sequence length");
        }
        if (_len == 0) {
            return EMPTY_LIST;
        }
        // Elements are gathered in a growing list, not an array sized from the count, so memory
        // grows only as elements actually decode.
        java.util.List<NameValuePair> _items = new java.util.ArrayList<NameValuePair>();
        for (int _i = 0; _i < _len; _i++) {
            _items.add(NameValuePairHelper.read(_in));
        }
        return _items.toArray(new NameValuePair[_items.size()]);
    }

    public static void write(OutputStream _out, NameValuePair[] _val) {
        // A null array fails with BAD_PARAM before anything reaches the stream.
        if (_val == null) {
            throw new BAD_PARAM("Null parameter");
        }
        _out.write_long(_val.length);
        for (int _i = 0; _i < _val.length; _i++) {
            NameValuePairHelper.write(_out, _val[_i]);
        }
    }

    public static void insert(Any a, NameValuePair[] val) {
        a.type(type());
        // The Any takes the array inside a NameValuePairSeqHolder, whose _write and _type route
        // back to this class.
        a.insert_Streamable(new NameValuePairSeqHolder(val));
    }

    public static NameValuePair[] extract(Any a) {
        return read(a.create_input_stream());
    }

    public static TypeCode type() {

        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // Unbounded sequence of the NameValuePair TypeCode, then aliased under this
                    // repository id.
                    TypeCode _tc0 = _orb().create_sequence_tc(0, NameValuePairHelper.type());
                    _type = _orb().create_alias_tc(id(), "NameValuePairSeq", _tc0);
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/NameValuePairSeq:1.0";
    }
}
