/*
 * Marshals the name/value/status struct to and from CORBA streams and Any values, and builds its
 * struct TypeCode once. read and write handle the fields in a fixed order: string, then Any, then
 * the status enum through RWStatusHelper, so both ends must agree on that order. extract takes the
 * Holder path for the specialised Any subclass and otherwise decodes the Any's stream with read.
 * type() caches the TypeCode in a static field shared by all callers.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

/**
 * The Property is a struct that represents a container property. It consists
 * of three data components:
 * <p> name - the name of the property
 * <p> value - the Any holding the value for the property
 * <p> rw_status - the read/write property of the property being
 * described
 * @see com.mivotro.vbroker.ServerManager.ContainerPackage.RWStatus
 */
public final class PropertyHelper {
    /**
     * True only while type() is building the struct TypeCode, so that a re-entrant call on the
     * same thread can detect the cycle.
     */
    private static boolean _initializing = false;
    private static org.omg.CORBA.TypeCode _type;

    /**
     * The no-argument ORB.init() gives the singleton ORB, which is enough for creating TypeCodes.
     */
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static Property read(org.omg.CORBA.portable.InputStream _is) {
        final Property _v = new Property();

        _v.name = _is.read_string();
        _v.value = _is.read_any();
        _v.rw_status = RWStatusHelper.read(_is);
        return _v;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, Property _v) {
        _os.write_string(_v.name);
        _os.write_any(_v.value);
        RWStatusHelper.write(_os, _v.rw_status);
    }

    public static void insert(org.omg.CORBA.Any _a, Property _v) {
        _a.insert_Streamable(new PropertyHolder(_v));
    }

    public static Property extract(org.omg.CORBA.Any _a) {
        if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            final PropertyHolder _h = new PropertyHolder();
            com.mivotro.vbroker.CORBA.Any __a = (com.mivotro.vbroker.CORBA.Any) _a;
            __a.extract_Streamable(_h);
            return _h.value;
        } else {
            return PropertyHelper.read(_a.create_input_stream());
        }
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // A nested type() call that re-enters here mid-build gets a recursive TypeCode
                    // naming this repository id instead of recursing forever.
                    if (_initializing)
                        return _orb().create_recursive_tc(PropertyHelper.id());
                    _initializing = true;
                    org.omg.CORBA.StructMember[] _m = new org.omg.CORBA.StructMember[3];
                    _m[0] = new org.omg.CORBA.StructMember("name", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null);
                    _m[1] = new org.omg.CORBA.StructMember("value", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_any), null);
                    // The member order in this array must match the field order used by read and
                    // write.
                    _m[2] = new org.omg.CORBA.StructMember("rw_status", RWStatusHelper.type(), null);
                    _type = _orb().create_struct_tc(PropertyHelper.id(), "Property", _m);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/ServerManager/Container/Property:1.0";
    }

}
