/*
 * Marshals the AuthMethodType alias, an IDL unsigned short held in a Java short, to and from CDR
 * streams and Any values, and builds its alias TypeCode once on first use. read and write move the
 * raw value, while insert tags the Any with the alias TypeCode before storing the value.
 */
package org.omg.Firewall;

import org.omg.CORBA.Any;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class AuthMethodTypeHelper {
    private static TypeCode _type = null;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public AuthMethodTypeHelper() {
    }

    public static short read(InputStream in) {
        // Java has no unsigned short, so wire values above 32767 come back negative; 65535 reads
        // as -1.
        short _result = in.read_ushort();

        return _result;
    }

    public static void write(OutputStream out, short value) {
        out.write_ushort(value);
    }

    public static void insert(Any any, short value) {
        any.type(type());
        any.insert_ushort(value);
    }

    public static short extract(Any any) {
        return any.extract_ushort();
    }

    public static TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    TypeCode _ptc = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort);
                    _type = _orb().create_alias_tc(
                        org.omg.Firewall.AuthMethodTypeHelper.id(), "AuthMethodType", _ptc);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:org.omg/Firewall/AuthMethodType:1.0";
    }
}
