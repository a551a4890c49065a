/*
 * Marshals arrays of ObjectStatus as a CORBA sequence: a long element count followed by each
 * record in ObjectStatusHelper's form. type() wraps a sequence of the ObjectStatus TypeCode in an
 * alias named by id(), and insert stamps that TypeCode on the Any before storing the value.
 */
package com.mivotro.vbroker.Activation;

public final class ObjectStatusListHelper {

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static ObjectStatus[] read(org.omg.CORBA.portable.InputStream _in) {
        ObjectStatus[] _result;
        // A negative count is rejected with MARSHAL; a zero count returns the shared EMPTY_LIST
        // rather than a new array.
        int _len1 = _in.read_long();
        if (_len1 < 0) {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length: " + _len1);
        }
        if (_len1 != 0) {
            // The list grows only as records are actually read, so the declared count alone does
            // not size an allocation.
            java.util.ArrayList<ObjectStatus> _list = new java.util.ArrayList<>();
            for (int _l1 = 0; _l1 < _len1; _l1++) {
                _list.add(ObjectStatusHelper.read(_in));
            }
            _result = _list.toArray(new ObjectStatus[_list.size()]);
        } else {
            _result = EMPTY_LIST;
        }
        return _result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _out, ObjectStatus[] _s) {
        // A null array is rejected before anything is written; a null element is found only after
        // the count and the earlier elements are already on the stream.
        if (_s == null) throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        _out.write_long(_s.length);
        for (int _i1 = 0; _i1 < _s.length; _i1++) {
            if (_s[_i1] == null)
                throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
            ObjectStatusHelper.write(_out, _s[_i1]);
        }
    }

    public static void insert(org.omg.CORBA.Any any, ObjectStatus[] _s) {
        any.type(type());
        any.insert_Streamable(new ObjectStatusListHolder(_s));
    }

    public static ObjectStatus[] extract(org.omg.CORBA.Any any) {
        ObjectStatus[] _s;
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            ObjectStatusListHolder holder = new ObjectStatusListHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            _s = holder.value;
        } else {
            _s = read(any.create_input_stream());
        }
        return _s;
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {

                    {
                        // A bound of 0 marks the sequence as unbounded.
                        org.omg.CORBA.TypeCode _thisType = _orb().create_sequence_tc(0, ObjectStatusHelper.type());
                        _type = _orb().create_alias_tc(id(), "ObjectStatusList", _thisType);
                    }
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/Activation/ObjectStatusList:1.0";
    }

    private static org.omg.CORBA.TypeCode _type;
    public static final ObjectStatus[] EMPTY_LIST = new ObjectStatus[0];
}
