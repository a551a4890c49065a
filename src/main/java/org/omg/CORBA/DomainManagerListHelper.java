/*
 * Marshals the DomainManagerList sequence. read and write handle a signed 32-bit count followed by
 * each element through DomainManagerHelper, and insert and extract wrap these in an Any through a
 * holder. type builds an alias TypeCode over an unbounded sequence of DomainManager.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class DomainManagerListHelper {

    private static TypeCode _type;
    public static final DomainManager[] EMPTY_LIST = new DomainManager[0];

    private static ORB _orb() {
        return ORB.init();
    }

    // --- DomainManagerList ---

    public static DomainManager[] read(InputStream _in) {
        int _len = _in.read_long();
        DomainManager[] _data = null;
        // read_long yields a Java int, so a count above 2147483647 on the wire arrives negative
        // and is rejected as MARSHAL instead of being used as a loop bound.
        if (_len < 0) {
            throw new MARSHAL("Invalid sequence length");
        }
        if (_len != 0) {
            java.util.List<DomainManager> _items = new java.util.ArrayList<DomainManager>();
            for (int _i = 0; _i < _len; _i++) {
                _items.add(org.omg.CORBA.DomainManagerHelper.read(_in));
            }
            _data = _items.toArray(new DomainManager[_items.size()]);
        } else {
            // A zero count returns the shared zero-length EMPTY_LIST rather than a new array.
            _data = EMPTY_LIST;
        }
        return _data;
    }

    public static void write(OutputStream _out, DomainManager[] _val) {
        if (_val == null) {
            throw new BAD_PARAM("Null parameter");
        }
        _out.write_long(_val.length);
        for (int _i = 0; _i < _val.length; _i++) {
            // Elements may be null, since DomainManagerHelper.write rejects only non-null values
            // that are not ObjectImpl.
            DomainManagerHelper.write(_out, _val[_i]);
        }
    }

    public static void insert(Any a, DomainManager[] val) {
        a.type(type());
        a.insert_Streamable(new org.omg.CORBA.DomainManagerListHolder(val));
    }

    public static DomainManager[] extract(Any a) {
        return read(a.create_input_stream());
    }

    public static TypeCode type() {

        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // Bound 0 makes the sequence unbounded. Calling DomainManagerHelper.type()
                    // while holding the TypeCode.class lock works because Java monitors are
                    // reentrant.
                    TypeCode _tc0 = _orb().create_sequence_tc(
                                       0,
                                       DomainManagerHelper.type()
                                    );
                    _type = _orb().create_alias_tc(id(), "DomainManagerList", _tc0);
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/DomainManagerList:1.0";
    }
}
