/*
 * Marshals VersionInfo as two unsigned 32-bit fields, major then minor, and builds a struct
 * TypeCode with the same two members. read fills a fresh instance in that order. extract uses the
 * Holder for the specialised Any subclass and uses read otherwise. The TypeCode is built once
 * under a lock and kept in a static field.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class VersionInfoHelper {
    private static boolean _initializing = false;
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static VersionInfo read(org.omg.CORBA.portable.InputStream _is) {
        final VersionInfo _v = new VersionInfo();

        // Java has no unsigned int, so a wire value above Integer.MAX_VALUE lands as a negative
        // int; for example 4294967295 reads as -1, and write sends the same bits back unchanged.
        _v.major = _is.read_ulong();
        _v.minor = _is.read_ulong();
        return _v;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, VersionInfo _v) {
        _os.write_ulong(_v.major);
        _os.write_ulong(_v.minor);
    }

    public static void insert(org.omg.CORBA.Any _a, VersionInfo _v) {
        _a.insert_Streamable(new VersionInfoHolder(_v));
    }

    public static VersionInfo extract(org.omg.CORBA.Any _a) {
        if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            final VersionInfoHolder _h = new VersionInfoHolder();
            com.mivotro.vbroker.CORBA.Any __a = (com.mivotro.vbroker.CORBA.Any) _a;
            __a.extract_Streamable(_h);
            return _h.value;
        } else {
            return VersionInfoHelper.read(_a.create_input_stream());
        }
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // If building the members re-enters type() on the same thread, this guard
                    // returns a recursive TypeCode by id.
                    if (_initializing)
                        return _orb().create_recursive_tc(VersionInfoHelper.id());
                    _initializing = true;
                    org.omg.CORBA.StructMember[] _m = new org.omg.CORBA.StructMember[2];
                    _m[0] = new org.omg.CORBA.StructMember("major", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong), null);
                    _m[1] = new org.omg.CORBA.StructMember("minor", _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong), null);
                    _type = _orb().create_struct_tc(VersionInfoHelper.id(), "VersionInfo", _m);
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/ServerManager/Container/VersionInfo:1.0";
    }

}
