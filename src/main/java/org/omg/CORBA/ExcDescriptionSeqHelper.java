/*
 * Marshals ExcDescriptionSeq, a sequence of ExceptionDescription structs. read and write handle a
 * signed count and then each struct through ExceptionDescriptionHelper. insert and extract go
 * through a holder and the Any's input stream, and type wraps an unbounded sequence TypeCode in an
 * alias.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ExcDescriptionSeqHelper {

    private static TypeCode _type;
    public static final ExceptionDescription[] EMPTY_LIST = new ExceptionDescription[0];

    private static ORB _orb() {
        return ORB.init();
    }

    // --- ExcDescriptionSeq ---

    public static ExceptionDescription[] read(InputStream _in) {
        int _len = _in.read_long();
        ExceptionDescription[] _data = null;
        // Because read_long is signed, a count above 2147483647 shows up negative here and throws
        // MARSHAL; a zero count returns the shared EMPTY_LIST.
        if (_len < 0) {
            throw new MARSHAL("Invalid sequence length");
        }
        if (_len != 0) {
            java.util.List<ExceptionDescription> _items = new java.util.ArrayList<ExceptionDescription>();
            for (int _i = 0; _i < _len; _i++) {
                _items.add(org.omg.CORBA.ExceptionDescriptionHelper.read(_in));
            }
            _data = _items.toArray(new ExceptionDescription[_items.size()]);
        } else {
            _data = EMPTY_LIST;
        }
        return _data;
    }

    public static void write(OutputStream _out, ExceptionDescription[] _val) {
        if (_val == null) {
            throw new BAD_PARAM("Null parameter");
        }
        _out.write_long(_val.length);
        for (int _i = 0; _i < _val.length; _i++) {
            // The count is written before any element is checked. A null at index 2 therefore
            // throws BAD_PARAM after the count and the first two structs are already on the
            // stream.
            if (_val[_i] == null) {
                throw new BAD_PARAM("Invalid array length");
            }
            ExceptionDescriptionHelper.write(_out, _val[_i]);
        }
    }

    public static void insert(Any a, ExceptionDescription[] val) {
        a.type(type());
        a.insert_Streamable(new org.omg.CORBA.ExcDescriptionSeqHolder(val));
    }

    public static ExceptionDescription[] extract(Any a) {
        return read(a.create_input_stream());
    }

    public static TypeCode type() {

        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // The TypeCode is built under the shared TypeCode.class lock.
                    // ExceptionDescriptionHelper.type() is called while that lock is held, which
                    // Java's reentrant monitors allow.
                    TypeCode _tc0 = _orb().create_sequence_tc(
                                         0,
                                         org.omg.CORBA.ExceptionDescriptionHelper.type()
                                    );
                    _type =  _orb().create_alias_tc(id(), "ExcDescriptionSeq", _tc0);
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/ExcDescriptionSeq:1.0";
    }
}
