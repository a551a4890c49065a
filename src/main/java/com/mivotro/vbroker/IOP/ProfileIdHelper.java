/*
 * Marshals a profile id as a plain unsigned long and supplies its TypeCode, an alias of ulong that
 * is created once and cached. insert sets that alias type on the Any before storing the value, and
 * extract reads the ulong back directly.
 */
package com.mivotro.vbroker.IOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ProfileIdHelper  {
    private static ORB _orb() {
        return ORB.init();
    }


    public static int read(InputStream _is) {
        // The value is unsigned on the wire but held in a Java int, so ids above 2147483647 come
        // back negative.
        int _value = _is.read_ulong();
        return _value;
    }

    public static void write(OutputStream _os, int _value) {
        _os.write_ulong(_value);
    }

    public static void insert(Any _any, int _value) {
        _any.type(type());
        _any.insert_ulong(_value);
    }

    public static int extract(Any _any) {
        int _value = _any.extract_ulong();
        return _value;
    }

    private static TypeCode _type;

    public static TypeCode type() {
        if (_type == null) {
            synchronized(TypeCode.class) {
                if (_type == null) {
                    TypeCode _my_type = _orb().get_primitive_tc(
                        TCKind.from_int(TCKind._tk_ulong));
                    _type = _orb().create_alias_tc(id(), "ProfileId", _my_type);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/IOP/ProfileId:1.0";
    }
}
