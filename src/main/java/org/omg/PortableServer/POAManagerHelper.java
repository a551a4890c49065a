/*
 * Gives the static helpers for the local POAManager interface. narrow accepts only objects that
 * already implement POAManager, and the four stream methods refuse with MARSHAL, since a local
 * object cannot be marshaled. Any values carry the reference through insert_Object, tagged with
 * the local-interface TypeCode from type(), and extract goes back through narrow.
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

public final class POAManagerHelper {
    public POAManagerHelper() {}

    /**
     * Null maps to null, and a non-POAManager object raises BAD_PARAM instead of getting a stub.
     */
    public static POAManager narrow(org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;

        if (obj instanceof POAManager)
            return (POAManager)obj;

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

    public static POAManager read(InputStream istream) {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void write(OutputStream ostream, POAManager value) {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void insert(Any any, POAManager that) {
        any.insert_Object(that, type());
    }

    public static POAManager extract(Any any) {
        return narrow(any.extract_Object());
    }

    private static ORB _orb() {
        return ORB.init();
    }

    private static TypeCode _type = null;

    /**
     * Builds the TypeCode lazily and only once, under the lock on TypeCode.class that the other
     * helpers here share. It relies on ORB.init() returning the runtime's ORB subclass, which has
     * create_local_interface_tc.
     */
    public static TypeCode type() {
        if (_type == null)
            synchronized(TypeCode.class) {
                if (_type == null)
                    _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(id(), "POAManager");
        }

        return _type;

    }

    public static String id() {
        return "IDL:omg.org/PortableServer/POAManager:1.0";
    }

}
