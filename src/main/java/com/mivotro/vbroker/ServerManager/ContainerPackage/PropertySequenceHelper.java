/*
 * Marshals arrays of Property as a length-prefixed sequence and describes them with an alias
 * TypeCode over an unbounded sequence of the Property struct. write sends the element count as a
 * long and then each element through PropertyHelper, and read reverses that, so two properties go
 * out as 2 followed by both structs in order. Reading a count of zero returns the shared
 * EMPTY_LIST rather than a new array.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class PropertySequenceHelper {
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static Property[] read(org.omg.CORBA.portable.InputStream _is) {
        final Property[] _v;

        int _len = _is.read_long();
        if (_len != 0) {
            _v = new Property[_len];
            for (int _i0 = 0; _i0 < _v.length; _i0++)
                _v[_i0] = PropertyHelper.read(_is);
        } else {
            // Every empty read returns this one zero-length array, which has no slots that a
            // caller could change.
            _v = EMPTY_LIST;
        }
        return _v;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, Property[] _v) {
        if (_v == null)
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        _os.write_long(_v.length);
        for (int _i0 = 0; _i0 < _v.length; _i0++) {
            // A null element aborts the write with BAD_PARAM after the count and any earlier
            // elements are already on the stream.
            if (_v[_i0] == null)
                throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
            PropertyHelper.write(_os, _v[_i0]);
        }
    }

    public static final Property[] EMPTY_LIST = new Property[0];

    public static void insert(org.omg.CORBA.Any _a, Property[] _v) {
        // The Any's TypeCode is set to the sequence alias before the Holder is stored.
        _a.type(PropertySequenceHelper.type());
        _a.insert_Streamable(new PropertySequenceHolder(_v));
    }

    public static Property[] extract(org.omg.CORBA.Any _a) {
        if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            final PropertySequenceHolder _h = new PropertySequenceHolder();
            com.mivotro.vbroker.CORBA.Any __a = (com.mivotro.vbroker.CORBA.Any) _a;
            __a.extract_Streamable(_h);
            return _h.value;
        } else {
            return PropertySequenceHelper.read(_a.create_input_stream());
        }
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // Bound 0 makes the sequence unbounded; the alias then names it
                    // PropertySequence under its own repository id.
                    org.omg.CORBA.TypeCode _seq = _orb().create_sequence_tc(0, PropertyHelper.type());
                    _type = _orb().create_alias_tc(PropertySequenceHelper.id(), "PropertySequence", _seq);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/ServerManager/Container/PropertySequence:1.0";
    }

}
