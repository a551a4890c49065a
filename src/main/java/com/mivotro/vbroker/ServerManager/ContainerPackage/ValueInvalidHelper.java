/*
 * Marshals the member-less ValueInvalid exception, whose wire form is only its repository id
 * string: write sends that id and read checks it. insert and extract move the exception through
 * Any values via a Holder, or via the Any's input stream for other Any implementations. type()
 * caches an exception TypeCode with zero members.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class ValueInvalidHelper {
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static ValueInvalid read(org.omg.CORBA.portable.InputStream _is) {
        String _id = _is.read_string();
        // read expects the id to still be on the stream, and any other id, such as that of a
        // different exception, raises MARSHAL.
        if (!_id.equals(ValueInvalidHelper.id()))
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        // Reason text given on the throwing side is not on the wire, so the rebuilt exception uses
        // the no-argument constructor.
        return new ValueInvalid();
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, ValueInvalid _v) {
        _os.write_string(ValueInvalidHelper.id());
    }

    public static void insert(org.omg.CORBA.Any _a, ValueInvalid _v) {
        _a.insert_Streamable(new ValueInvalidHolder(_v));
    }

    public static ValueInvalid extract(org.omg.CORBA.Any _a) {
        if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            final ValueInvalidHolder _h = new ValueInvalidHolder();
            com.mivotro.vbroker.CORBA.Any __a = (com.mivotro.vbroker.CORBA.Any) _a;
            __a.extract_Streamable(_h);
            return _h.value;
        } else {
            return ValueInvalidHelper.read(_a.create_input_stream());
        }
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    org.omg.CORBA.StructMember[] _m = new org.omg.CORBA.StructMember[0];
                    _type = _orb().create_exception_tc(ValueInvalidHelper.id(), "ValueInvalid", _m);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/ServerManager/Container/ValueInvalid:1.0";
    }

}
