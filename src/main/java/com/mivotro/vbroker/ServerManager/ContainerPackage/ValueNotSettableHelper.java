/*
 * Marshals ValueNotSettable, whose only wire content is its repository id string, and caches a
 * member-less exception TypeCode. write emits the id, and read consumes and compares it before
 * building a fresh exception. Any conversion goes through a Holder for the specialised Any
 * subclass, and otherwise through read on the Any's input stream.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class ValueNotSettableHelper {
    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }
    public static ValueNotSettable read(org.omg.CORBA.portable.InputStream _is) {
        String _id = _is.read_string();
        // A different id on the stream, for example ValueInvalid's, means the bytes belong to
        // another exception, so MARSHAL is raised.
        if (!_id.equals(ValueNotSettableHelper.id()))
            throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
        // No reason string travels with the id, so the message of the rebuilt exception is the
        // bare id.
        return new ValueNotSettable();
    }

    public static void write(org.omg.CORBA.portable.OutputStream _os, ValueNotSettable _v) {
        _os.write_string(ValueNotSettableHelper.id());
    }

    public static void insert(org.omg.CORBA.Any _a, ValueNotSettable _v) {
        _a.insert_Streamable(new ValueNotSettableHolder(_v));
    }

    public static ValueNotSettable extract(org.omg.CORBA.Any _a) {
        if (_a instanceof com.mivotro.vbroker.CORBA.Any) {
            final ValueNotSettableHolder _h = new ValueNotSettableHolder();
            com.mivotro.vbroker.CORBA.Any __a = (com.mivotro.vbroker.CORBA.Any) _a;
            __a.extract_Streamable(_h);
            return _h.value;
        } else {
            return ValueNotSettableHelper.read(_a.create_input_stream());
        }
    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    org.omg.CORBA.StructMember[] _m = new org.omg.CORBA.StructMember[0];
                    _type = _orb().create_exception_tc(ValueNotSettableHelper.id(), "ValueNotSettable", _m);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/ServerManager/Container/ValueNotSettable:1.0";
    }

}
