/*
 * Offers the static helper set for the local ServantRetentionPolicy interface. The local-interface
 * TypeCode is built on demand and reused. Stream marshaling is refused outright with MARSHAL,
 * since a local object cannot be marshaled, and Any transport goes through the object-reference
 * slot. extract reuses narrow, so a wrongly typed object in the Any raises BAD_PARAM there too.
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

public final class ServantRetentionPolicyHelper {
    public ServantRetentionPolicyHelper() {}

    /**
     * Performs no stub creation and no _is_a check. Only null, which returns null, and objects
     * already implementing the interface get through; all others cause BAD_PARAM.
     */
    public static ServantRetentionPolicy narrow(org.omg.CORBA.Object obj) {
        if (obj == null)
            return null;

        if (obj instanceof ServantRetentionPolicy)
            return (ServantRetentionPolicy)obj;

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

    public static ServantRetentionPolicy read(InputStream istream) {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void write(OutputStream ostream,
                             ServantRetentionPolicy value) {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void insert(Any any, ServantRetentionPolicy that) {
        any.insert_Object(that, type());
    }

    public static ServantRetentionPolicy extract(Any any) {
        return narrow(any.extract_Object());
    }

    private static ORB _orb() {
        return ORB.init();
    }

    private static TypeCode _type = null;

    /**
     * Skips the lock once _type is set. On the first call, the repeat test under the
     * TypeCode.class lock makes sure only one thread builds the TypeCode, through the runtime ORB
     * subclass's create_local_interface_tc.
     */
    public static TypeCode type() {
        if (_type == null)
            synchronized(TypeCode.class) {
                if (_type == null)
                    _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(id(), "ServantRetentionPolicy");
        }

        return _type;

    }

    public static String id() {
        return "IDL:omg.org/PortableServer/ServantRetentionPolicy:1.0";
    }

}
