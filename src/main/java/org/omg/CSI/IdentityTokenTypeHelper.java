/*
 * Treats IdentityTokenType as an alias of an unsigned long: read and write move the raw value,
 * insert and extract store it in an Any, and type() lazily builds the alias TypeCode once, under a
 * class-wide lock.
 */
package org.omg.CSI;

import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public final class IdentityTokenTypeHelper {


    private static org.omg.CORBA.TypeCode _type;

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static int read(org.omg.CORBA.portable.InputStream istream) {
        return istream.read_ulong();
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream, int value) {
        ostream.write_ulong(value);
    }

    public static void insert(org.omg.CORBA.Any any, int value) {

        // Sets the alias TypeCode on the Any before inserting the value.
        any.type(type());
        any.insert_ulong(value);

    }

    public static int extract(org.omg.CORBA.Any any) {

        return any.extract_ulong();

    }

    public static org.omg.CORBA.TypeCode type() {
        if (_type == null) {

            synchronized (TypeCode.class) {
                if (_type == null) {
                    org.omg.CORBA.TypeCode _base = _orb().get_primitive_tc(TCKind.tk_ulong);
                    _type = _orb().create_alias_tc(id(), "IdentityTokenType", _base);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/CSI/IdentityTokenType:1.0";
    }

}
