package com.borland.security.csiv2;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/*
 * Helper for the local ServerQoPPolicy interface.
 */
public final class ServerQoPPolicyHelper {

    /**
     * Built lazily by type().
     */
    private static TypeCode _type;

    /**
     * Narrow reference to com.borland.security.csiv2.ServerQoPPolicy.
     *
     * @param obj any CORBA Object.
     * @return null if given Object reference is null; else reference to com.borland.security.csiv2.ServerQoPPolicy
     * @throws BAD_PARAM if obj does not implement this interface.
     */
    public static ServerQoPPolicy narrow(org.omg.CORBA.Object obj) {
        // This is a local interface, so narrowing is a plain instanceof check with no remote call.
        // null passes through.
        if (obj == null)
            return null;
        else if (obj instanceof com.borland.security.csiv2.ServerQoPPolicy)
            return (com.borland.security.csiv2.ServerQoPPolicy) obj;
        else throw new BAD_PARAM();
    }

    /**
     * Local objects cannot be read from a stream.
     *
     * @param is input stream.
     * @throws MARSHAL always.
     */
    public Object read_Object(InputStream is) {
        // ServerQoPPolicy is a local interface, so every marshalling path here throws MARSHAL with
        // minor code 4 and COMPLETED_NO.
        throw
                new MARSHAL("Local object can't be marshaled!",
                        4,
                        CompletionStatus.COMPLETED_NO);
    }
    /**
     * Local objects cannot be written to a stream.
     *
     * @param obj Object
     * @param os  OutputStream
     * @throws MARSHAL always.
     */
    public void write_Object(OutputStream os, Object obj) {
        throw
                new MARSHAL("Local object can't be marshaled!",
                        4,
                        CompletionStatus.COMPLETED_NO);
    }

    /**
     * Return the repository identifier of the ServerQoPPolicy type.
     *
     * @return Repository ID.
     */
    public String get_id() {
        return id();
    }

    /**
     * Return a valid native Java TypeCode.
     *
     * @return Type code associated with the ServerQoPPolicy type.
     */
    public TypeCode get_type() {
        return type();
    }

    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * Local objects cannot be read from a stream.
     *
     * @param is
     * @throws MARSHAL always.
     */
    public static com.borland.security.csiv2.ServerQoPPolicy read(InputStream is) {
        throw
                new MARSHAL("Local object can't be marshaled!",
                        4,
                        CompletionStatus.COMPLETED_NO);
    }

    /**
     * Local objects cannot be written to a stream.
     *
     * @param os
     * @param val ServerQoPPolicy object.
     * @throws MARSHAL always.
     */
    public static void write(OutputStream os, com.borland.security.csiv2.ServerQoPPolicy val) {
        throw
                new MARSHAL("Local object can't be marshaled!",
                        4,
                        CompletionStatus.COMPLETED_NO);
    }


    /**
     * Insert a ServerQoPPolicy into an ANY object.
     *
     * @param any
     * @param val ServerQoPPolicy object.
     */
    public static void insert(Any any, ServerQoPPolicy val) {
        any.insert_Object(val, ServerQoPPolicyHelper.type());
    }

    /**
     * Extract a ServerQoPPolicy object from Any.
     *
     * @param any valid Any object instance.
     * @return ServerQoPPolicy object obtained from Any
     */
    public static ServerQoPPolicy extract(Any any) {
        // Goes through narrow, so an Any holding some other object gives BAD_PARAM.
        return ServerQoPPolicyHelper.narrow(any.extract_Object());
    }

    /**
     * CORBA model Type Code for the ServerQoPPolicy local interface.
     *
     * @return Type Code for ServerQoPPolicy.
     */
    public static TypeCode type() {
        if (_type == null) {
            // Shares the TypeCode.class lock with ServerQoPConfigHelper.
            synchronized (TypeCode.class) {
                // The cast requires the singleton ORB to be a com.mivotro.vbroker.CORBA.ORB; any
                // other ORB causes a ClassCastException.
                if (_type == null)
                    _type = ((com.mivotro.vbroker.CORBA.ORB)
                            ServerQoPPolicyHelper._orb()).create_local_interface_tc(ServerQoPPolicyHelper.id(), "ServerQoPPolicy");
            }
        }
        return _type;
    }

    /**
     * Repository ID for ServerQoPPolicy.
     *
     * @return Repository ID for ServerQoPPolicy.
     */
    public static java.lang.String id() {
        return "IDL:borland.com/csiv2/ServerQoPPolicy:1.0";
    }


}
