/*
 * Gives Servant a helper that refuses all marshaling: read, write, insert and extract each throw
 * MARSHAL on every call. Only the repository id and the TypeCode are usable. The TypeCode is an
 * alias named Servant over the primitive object-reference TypeCode.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ServantHelper {
    public ServantHelper() {}

    public static Servant read(InputStream in) {
        throw new MARSHAL();
    }

    public static void write(OutputStream out, Servant val) {
        throw new MARSHAL();
    }

    public static void insert(Any any, Servant val) {
        throw new MARSHAL();
    }

    public static Servant extract(Any any) {
        throw new MARSHAL();
    }

    private static ORB _orb() {
        return ORB.init();
    }

    private static TypeCode _type = null;

    /**
     * Creates the alias TypeCode once under the shared TypeCode.class lock and caches it. The
     * aliased kind is tk_objref, so tools reading this TypeCode treat a Servant as an object
     * reference.
     */
    public static TypeCode type() {
        if (_type == null)
            synchronized(TypeCode.class) {
                if (_type == null)
                    _type = _orb().create_alias_tc(id(), "Servant", _orb().get_primitive_tc(TCKind.tk_objref));
        }
        return _type;
    }

    /**
    * il codice id restituisce la stringa rappresentativa
    * del tipo idl.
    */
    public static String id() {
        return "IDL:omg.org/PortableServer/Servant:1.0";
    }

}
