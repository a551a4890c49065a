/*
 * Converts the RWStatus enum to and from its integer wire form and to and from Any values, with an
 * enum TypeCode built once and cached. On the wire a status is a single long holding its ordinal,
 * so READONLY_ALL travels as 2. insert and extract use the Any subclass's enum methods when the
 * Any is of that subclass, and otherwise round-trip through the Any's own streams.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class RWStatusHelper {
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static RWStatus read(org.omg.CORBA.portable.InputStream _is) {
        final RWStatus _v;

        // from_int maps 0 through 4 to the shared constants and throws BAD_PARAM for any other
        // value, for example 5.
        _v = RWStatus.from_int(_is.read_long());
        return _v;
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, RWStatus _v) {
        if (_v == null)
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        _os.write_long(_v.value());
    }

    public static void insert(org.omg.CORBA.Any _a, RWStatus _v) {
        if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.CORBA.Any __a = (com.mivotro.vbroker.CORBA.Any) _a;
            __a.insert_enum(_v.value(), type());
        } else {
            // For other Any implementations, the value is written to a scratch output stream and
            // then read back into the Any under the enum TypeCode.
            org.omg.CORBA.portable.OutputStream _os = _a.create_output_stream();
            RWStatusHelper.write(_os, _v);
            _a.read_value(_os.create_input_stream(), type());
        }
    }

    public static RWStatus extract(org.omg.CORBA.Any _a) {
        if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            com.mivotro.vbroker.CORBA.Any __a = (com.mivotro.vbroker.CORBA.Any) _a;
            return RWStatus.from_int(__a.extract_enum(type()));
        } else {
            return RWStatusHelper.read(_a.create_input_stream());
        }
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // The label order must match the ordinals 0 to 4 used by from_int and value().
                    String[] _members = new String[5];
                    _members[0] = "READWRITE_ALL";
                    _members[1] = "READONLY_IN_SESSION";
                    _members[2] = "READONLY_ALL";
                    _members[3] = "RESERVED1";
                    _members[4] = "RESERVED2";
                    _type = _orb().create_enum_tc(RWStatusHelper.id(), "RWStatus", _members);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/ServerManager/Container/RWStatus:1.0";
    }

}
