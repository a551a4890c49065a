/*
 * Marshals ReplyStatusType as a CDR long and moves it in and out of Any values. insert and extract
 * use the enum fast path when the Any is the ORB's own class, otherwise they round-trip through
 * write and read on a stream; both paths share the enum TypeCode built by type().
 */
package com.mivotro.vbroker.GIOP;

public final class ReplyStatusTypeHelper {

    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static ReplyStatusType read(org.omg.CORBA.portable.InputStream istream) {
        // An out-of-range long raises BAD_PARAM from from_int.
        return ReplyStatusType.from_int(istream.read_long());
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, ReplyStatusType value) {
        // A null value is refused with BAD_PARAM before anything is written.
        if (value == null) {
            throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
        }
        ostream.write_long(value.value());
    }

    public static void insert(org.omg.CORBA.Any any, ReplyStatusType value) {
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            ((com.mivotro.vbroker.CORBA.Any)any).insert_enum(value.value(), type());
        } else {
            org.omg.CORBA.portable.OutputStream ostream = any.create_output_stream();
            write(ostream, value);
            any.read_value(ostream.create_input_stream(), type());
        }
    }

    public static ReplyStatusType extract(org.omg.CORBA.Any any) {
        ReplyStatusType value;
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            value = ReplyStatusType.from_int(((com.mivotro.vbroker.CORBA.Any)any).extract_enum(type()));
        } else {
            value = read(any.create_input_stream());
        }
        return value;
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            // Double-checked locking builds the TypeCode once; the member names must stay in value
            // order, because an enum TypeCode identifies members by position.
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    java.lang.String[] members = { "NO_EXCEPTION", "USER_EXCEPTION", "SYSTEM_EXCEPTION", "LOCATION_FORWARD", "LOCATION_FORWARD_PERM", "NEEDS_ADDRESSING_MODE"};
                    _type = _orb().create_enum_tc(id(), "ReplyStatusType", members);
                }
            }
        }
        return _type;
    }

    public static java.lang.String id() {
        return "IDL:mivotro.com/GIOP/ReplyStatusType:1.0";
    }
}
