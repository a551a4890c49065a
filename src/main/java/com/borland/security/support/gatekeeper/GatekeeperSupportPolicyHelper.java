package com.borland.security.support.gatekeeper;

import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;

/**
 * This is class helper of the Vendor policy interface.
 * 
 */ 
public final class GatekeeperSupportPolicyHelper {
  
    /** Cached type code of GatekeeperSupportPolicy */
    private static TypeCode _type;

    /**  Narrows object of arbitrary CORBA type to Vendor GatekeeperSupportPolicy pseudo-object.
     * @param obj Object of arbitrary CORBA type to be narrowed
     * @return <code>GatekeeperSupportPolicy</code> object
     */
    public static com.borland.security.support.gatekeeper.GatekeeperSupportPolicy narrow(org.omg.CORBA.Object obj) {
        // null narrows to null. An object that is not a GatekeeperSupportPolicy raises BAD_PARAM
        // rather than being converted.
        if (obj == null)
            return null;
        if (obj instanceof com.borland.security.support.gatekeeper.GatekeeperSupportPolicy)
            return (GatekeeperSupportPolicy)obj;
        throw new org.omg.CORBA.BAD_PARAM();
    }

    /** Always throws MARSHAL: local objects can't be marshaled. */
    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream os) {
        throw new MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    /** Always throws MARSHAL: local objects can't be marshaled. */
    public void write_Object(org.omg.CORBA.portable.OutputStream os, java.lang.Object value) {
        throw new MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    /** Gets repository ID of Vendor GatekeeperSupportPolicy pseudo-object */
    public java.lang.String get_id() {
        return id();
    }

    /**  Gets type code of Vendor GatekeeperSupportPolicy pseudo-object */
    public org.omg.CORBA.TypeCode get_type() {
        return type();
    }

    /**
     * Uses the singleton ORB, which type() casts to the VisiBroker ORB. Any other ORB
     * implementation fails there with ClassCastException.
     */
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    } 

    /** Always throws MARSHAL: local objects can't be marshaled. */
    public static com.borland.security.support.gatekeeper.GatekeeperSupportPolicy read(org.omg.CORBA.portable.InputStream is) {
        throw new MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    } 

    /** Always throws MARSHAL: local objects can't be marshaled. */
    public static void write(org.omg.CORBA.portable.OutputStream os, com.borland.security.support.gatekeeper.GatekeeperSupportPolicy value) {
        throw new MARSHAL("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
    }

    /**  Inserts GatekeeperSupportPolicy pseudo-object into <code>Any</code> */
    public static void insert(org.omg.CORBA.Any any, com.borland.security.support.gatekeeper.GatekeeperSupportPolicy value) {
        // Inserted as an object reference carrying the local interface type code.
        any.insert_Object(value, type());
    }

    /**  Extracts GatekeeperSupportPolicy pseudo-object from <code>Any</code> */
    public static com.borland.security.support.gatekeeper.GatekeeperSupportPolicy extract(org.omg.CORBA.Any any) {
        // Goes through narrow, so a non-policy object in the Any raises BAD_PARAM.
        return narrow(any.extract_Object());
    }

    /** Gets typecode associated with GatekeeperSupportPolicy pseudo-object */
    public static org.omg.CORBA.TypeCode type() {
        // Built once under a lock on TypeCode.class; later calls reuse the cached type code.
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null)
                    _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(id(), "GatekeeperSupportPolicy");
            }
        }
        return _type;
    }

    /** Repository ID of GatekeeperSupportPolicy pseudo-object */
    public static java.lang.String id() {
        // The type code built in type() carries this same id.
        return "IDL:support.security.borland.com/gatekeeper/GatekeeperSupportPolicy:1.0";
    }
}
