/*
 * Converts generic object references to IDLType, marshals them as object references and wraps them
 * in Any values. Both read and extract end in narrow. The stream in read already yields a stub, so
 * read skips the type check, while extract asks the object through _is_a.
 */
package com.mivotro.vbroker.CORBA;

public final class IDLTypeHelper {
        private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing;

    public static org.omg.CORBA.IDLType narrow (org.omg.CORBA.Object obj ) {
        return narrow(obj, false);
    }

    public static org.omg.CORBA.IDLType unchecked_narrow ( org.omg.CORBA.Object obj ) {
        return narrow(obj, true);
    }

    /**
     * A null reference gives null, and an object that is already an IDLType is returned as is.
     * Otherwise, unless is_a skips the check, _is_a must confirm the repository id. A new stub
     * then shares the object's delegate; if the check fails, BAD_PARAM is thrown.
     */
    private static org.omg.CORBA.IDLType narrow ( org.omg.CORBA.Object obj, boolean is_a ) {
        org.omg.CORBA.IDLType result = null;
        if (obj == null) return null;
        if (obj instanceof org.omg.CORBA.IDLType) {
            return (org.omg.CORBA.IDLType) obj;
        }
        if (is_a || obj._is_a("IDL:omg.org/CORBA/IDLType:1.0")) {
            org.omg.CORBA.portable.ObjectImpl _impl = (org.omg.CORBA.portable.ObjectImpl) obj;
            org.omg.CORBA._IDLTypeStub _stub;
            _stub = new _IDLTypeStub();
            _stub._set_delegate(_impl._get_delegate());
            result = _stub;
        }
        else throw new org.omg.CORBA.BAD_PARAM();
        return result;
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream _is)
    { return read(_is); }
    public void write_Object(org.omg.CORBA.portable.OutputStream _os,java.lang.Object _val)
    {
        if (!(_val instanceof org.omg.CORBA.IDLType))
            throw new org.omg.CORBA.BAD_PARAM();
        write(_os, (org.omg.CORBA.IDLType)_val);
    }
    public String get_id() { return id(); }
    public org.omg.CORBA.TypeCode get_type() { return type(); }

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static org.omg.CORBA.IDLType read(org.omg.CORBA.portable.InputStream inp) {
        // Passing true skips the _is_a check.
        return narrow(inp.read_Object(org.omg.CORBA._IDLTypeStub.class), true);
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, org.omg.CORBA.IDLType value) {
        // Null is let through to write_Object; any other value must be an ObjectImpl.
        if (value != null && !(value instanceof org.omg.CORBA.portable.ObjectImpl))
            throw new org.omg.CORBA.BAD_PARAM();
        out.write_Object(value);
    }

    public static void insert( org.omg.CORBA.Any any, org.omg.CORBA.IDLType value ) {
        any.insert_Object(value, type());
    }

    public static org.omg.CORBA.IDLType extract( org.omg.CORBA.Any any ) {
        return narrow(any.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type() {
        // Built lazily under the TypeCode class lock, with a second null check so only the first
        // caller creates the interface type code.
        if (_type == null)
            synchronized (org.omg.CORBA.TypeCode.class) {
                if (_type == null)
                    _type = _orb().create_interface_tc(id(), "IDLType");
            }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CORBA/IDLType:1.0";
    }

}
