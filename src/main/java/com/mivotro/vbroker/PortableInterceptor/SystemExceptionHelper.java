/*
 * Turns a CORBA system exception into an Any and back by hand. insert writes the repository id,
 * minor code and completion status to a stream and loads it into the Any under an exception
 * TypeCode built from that id. extract reads the same three fields back in that order and rebuilds
 * the exception by reflection.
 */
package com.mivotro.vbroker.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.CompletionStatusHelper;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Puts the standard system exceptions into an Any and takes them out, as the interceptors'
 * received_exception and sending_exception need them.
 */
public final class SystemExceptionHelper {

    /**
     * Uses the simple class name, so org.omg.CORBA.BAD_PARAM gives
     * IDL:omg.org/CORBA/BAD_PARAM:1.0; a class from any other package still gets the CORBA prefix.
     */
    public static String id(SystemException ex) {
        String name = ex.getClass().getName();
        return "IDL:omg.org/CORBA/" + name.substring(name.lastIndexOf('.') + 1) + ":1.0";
    }

    static TypeCode type(String id) {
        org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();
        StructMember[] members = {
            new StructMember("minor", orb.get_primitive_tc(TCKind.tk_ulong), null),
            new StructMember("completed", CompletionStatusHelper.type(), null)
        };
        // The name is the text between the last slash and the last colon of the id, so
        // IDL:omg.org/CORBA/BAD_PARAM:1.0 gives BAD_PARAM.
        String name = id.substring(id.lastIndexOf('/') + 1, id.lastIndexOf(':'));
        return orb.create_exception_tc(id, name, members);
    }

    public static void insert(Any any, SystemException ex) {
        String id = id(ex);
        OutputStream out = any.create_output_stream();
        out.write_string(id);
        out.write_ulong(ex.minor);
        CompletionStatusHelper.write(out, ex.completed);
        any.read_value(out.create_input_stream(), type(id));
    }

    /**
     * An exception that is not one of the standard ones comes back as UNKNOWN.
     */
    public static SystemException extract(Any any) {
        InputStream in = any.create_input_stream();
        String id = in.read_string();
        int minor = in.read_ulong();
        CompletionStatus completed = CompletionStatusHelper.read(in);
        String name = id.substring(id.lastIndexOf('/') + 1, id.lastIndexOf(':'));
        try {
            // The class is looked up in org.omg.CORBA by that name. Any failure, such as an
            // unknown name or a class without a (String, int, CompletionStatus) constructor, falls
            // through to UNKNOWN with the same minor code and status.
            Class c = Class.forName("org.omg.CORBA." + name);
            return (SystemException) c.getConstructor(new Class[] { String.class, int.class, CompletionStatus.class })
                .newInstance(new Object[] { "", Integer.valueOf(minor), completed });
        } catch (Exception e) {
            return new UNKNOWN("", minor, completed);
        }
    }
}
