/*
 * Helper for the local Current interface. It narrows references by a Java type check and supplies
 * a local-interface TypeCode. Because Current objects are local, every stream read and write,
 * static or instance, throws MARSHAL, so values only move within the process, such as through an
 * Any with insert_Object and extract_Object.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class CurrentHelper {

    private static TypeCode _type;

    /**
     * No remote _is_a check is made: null maps to null, an object implementing Current is returned
     * as is, and anything else raises BAD_PARAM.
     */
    public static Current narrow(org.omg.CORBA.Object obj) {
        if (obj == null) {
            return null;
        }
        if (obj instanceof Current) {
            return (Current) obj;
        }
        else {
            throw new BAD_PARAM();
        }
    }

    public Object read_Object(InputStream i) {
        // Minor code 4 with COMPLETED_NO reports that the failure happened before anything was
        // read.
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public void write_Object(OutputStream o, Object obj) {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public String get_id() {
        return id();
    }

    public TypeCode get_type() {
        return type();
    }

    private static ORB _orb() {
        return ORB.init();
    }

    public static Current read(InputStream i) {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void write(OutputStream o, Current val) {
        throw new MARSHAL("Local object can't be marshaled!", 4, CompletionStatus.COMPLETED_NO);
    }

    public static void insert(Any a, Current val) {
        a.insert_Object(val, type());
    }

    public static Current extract(Any a) {
        // Extraction goes through narrow, so an Any holding a reference that is not a local
        // Current yields BAD_PARAM.
        return narrow(a.extract_Object());
    }

    public static TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    ORB orb = _orb();
                    // The cast needs ORB.init() to return the vendor ORB class, since
                    // create_local_interface_tc is not on the standard ORB.
                    _type = ((com.mivotro.vbroker.CORBA.ORB) orb).create_local_interface_tc(id(), "Current");
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/Current:1.0";
    }

}
