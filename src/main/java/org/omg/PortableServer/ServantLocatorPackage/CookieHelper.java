/*
 * Gives the ServantLocator Cookie type its repository id and a TypeCode that aliases the primitive
 * object-reference TypeCode, built once and cached. All four marshaling methods (read, write,
 * insert and extract) throw MARSHAL without touching their arguments. So a Cookie can be described
 * through type() and id(), but never put on a stream or into an Any through this helper.
 */
package org.omg.PortableServer.ServantLocatorPackage;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class CookieHelper {

    private static ORB _orb() {
        return ORB.init();
    }

    public static java.lang.Object read(InputStream _input) {
        throw new MARSHAL();
    }

    public static void write(OutputStream _output, java.lang.Object __value) {
        throw new MARSHAL();
    }

    public static void insert(Any __any, java.lang.Object __value) {
        throw new MARSHAL();
    }

    public static java.lang.Object extract(Any __any) {
        throw new MARSHAL();
    }

    private static TypeCode _type;

    public static TypeCode type() {
        if (_type == null)
            synchronized(TypeCode.class) {
                if (_type == null) {
                    _type = _orb().create_alias_tc(CookieHelper.id(), "Cookie", _orb().get_primitive_tc(TCKind.tk_objref));
                }
            }
        return _type;
    }

    public static String id() {
        return "IDL:omg.org/PortableServer/ServantLocator/Cookie:1.0";
    }
}
