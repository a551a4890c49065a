/*
 * Provides static support for the local POAManagerFactory interface: narrowing a generic
 * reference, carrying it in an Any, and giving its repository id and TypeCode. Because a local
 * object has no wire form, every stream read or write throws MARSHAL. insert instead uses the
 * Any's object slot, and extract runs the result back through narrow, so it returns null or throws
 * BAD_PARAM in the same cases narrow does.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class POAManagerFactoryHelper {
    public POAManagerFactoryHelper() {}

    /**
     * Checks only the Java type, with no remote _is_a query. A null reference comes back as null,
     * an implementing object is cast, and anything else throws BAD_PARAM.
     */
    public static POAManagerFactory narrow(org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;

        if (obj instanceof POAManagerFactory)
            return (POAManagerFactory)obj;

        throw new BAD_PARAM();
    }

    public java.lang.Object read_Object(InputStream istream) {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public void write_Object(OutputStream ostream, java.lang.Object obj) {        
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public String get_id() {
        return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    public static POAManagerFactory read(InputStream istream) {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void write(OutputStream ostream, POAManagerFactory value) {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void insert(Any any, POAManagerFactory that) {
        any.insert_Object(that, type());
    }

    public static POAManagerFactory extract(Any any) {
        return narrow(any.extract_Object());
    }

    private static ORB _orb() {
        return ORB.init();
    }

    private static TypeCode _type = null;

    /**
     * The TypeCode is built on first use and cached in _type. The repeated null test inside the
     * TypeCode.class lock stops two racing threads from both creating it. The ORB from ORB.init()
     * must be the runtime's own ORB subclass, or the cast throws ClassCastException.
     */
    public static TypeCode type() {
        if (_type == null)
            synchronized(TypeCode.class) {
                if (_type == null)
                    _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(id(), "POAManagerFactory");
        }

        return _type;

    }

    public static String id() {
        return "IDL:omg.org/PortableServer/POAManagerFactory:1.0";
    }

}
