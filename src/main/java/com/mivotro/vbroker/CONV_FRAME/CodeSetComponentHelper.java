/*
 * Converts CodeSetComponent between its Java form and CORBA streams, Anys and a struct TypeCode.
 * On the wire the native id is an unsigned long, followed by a long count and that many unsigned
 * long conversion ids; read and write must keep that order. type() builds the TypeCode once from
 * CodeSetIdHelper's type and caches it.
 */
package com.mivotro.vbroker.CONV_FRAME;

public final class CodeSetComponentHelper {
    private static org.omg.CORBA.TypeCode _type;


    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }


    public static CodeSetComponent read(org.omg.CORBA.portable.InputStream _in) {
        CodeSetComponent _result;

        _result = new CodeSetComponent();
        _result.native_code_set = _in.read_ulong();
        _result.conversion_code_sets = readCodeSetIds(_in, _in.read_long());
        return _result;
    }

    /**
     * Reads _len ids into an array of exactly that length, starting with at most 1024 slots and
     * doubling when full, capped at _len. For 3000 ids it reads 1024, grows to 2048 and reads 1024
     * more, then grows to 3000 and reads the last 952. A count of 0 returns an empty array; a
     * negative count throws MARSHAL.
     */
    private static int[] readCodeSetIds(org.omg.CORBA.portable.InputStream _in, int _len) {
        if (_len < 0) {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length: " + _len);
        }
        int[] _ids = new int[Math.min(_len, 1024)];
        int _n = 0;
        while (_n < _len) {
            if (_n == _ids.length) {
                // The long arithmetic keeps the doubled size from overflowing int before the cap
                // is applied.
                _ids = java.util.Arrays.copyOf(_ids, (int) Math.min((long) _len, 2L * _ids.length));
            }
            int _count = _ids.length - _n;
            _in.read_ulong_array(_ids, _n, _count);
            _n += _count;
        }
        return _ids;
    }


    public static void write(org.omg.CORBA.portable.OutputStream _out, CodeSetComponent _s) {
        _out.write_ulong(_s.native_code_set);
        // A null array throws BAD_PARAM, but only after native_code_set is already on the stream.
        if (_s.conversion_code_sets == null) throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        _out.write_long(_s.conversion_code_sets.length);
        _out.write_ulong_array(_s.conversion_code_sets, 0, _s.conversion_code_sets.length);
    }


    public static void insert(org.omg.CORBA.Any any, CodeSetComponent _s) {
        any.insert_Streamable(new CodeSetComponentHolder(_s));
    }


    /**
     * An Any of the local CORBA.Any subclass yields the value through a holder; any other Any is
     * decoded by reading its contents with read.
     */
    public static CodeSetComponent extract(org.omg.CORBA.Any any) {
        CodeSetComponent _s;
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            CodeSetComponentHolder holder = new CodeSetComponentHolder();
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
                    // Entered again on the same thread while building, it returns a recursive
                    // TypeCode for id() instead of looping.
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;

                    {
                        org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[2];

                        members[0] = new org.omg.CORBA.StructMember("native_code_set", CodeSetIdHelper.type(), null);
                        members[1] = new org.omg.CORBA.StructMember("conversion_code_sets", _orb().create_sequence_tc(0, CodeSetIdHelper.type()), null);
                        _type = _orb().create_struct_tc(id(), "CodeSetComponent", members);
                        _initializing = false;
                    }
                }
            }
        }
        return _type;
    }


    public static String id() {
        return "IDL:mivotro.com/CONV_FRAME/CodeSetComponent:1.0";
    }

    // Set while the struct type code is being built, to handle recursive references
    private static boolean _initializing = false;
}
