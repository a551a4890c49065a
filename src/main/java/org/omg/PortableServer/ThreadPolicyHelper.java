/*
 * Narrows, wraps and describes ThreadPolicy references, which are local objects and so cannot
 * travel over streams. Every stream method (read, write, read_Object, write_Object) throws MARSHAL
 * with minor code 4 and COMPLETED_NO. insert and extract instead pass the reference through an Any
 * as an object and narrow it back. The type code is a local interface type code, built lazily once
 * and cached in a static field.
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

/** 
 *    This information is extracted from the PortableServer module in OMG's IDL.
 *
 *
 */

public final class ThreadPolicyHelper {
    private static TypeCode _type;
    public ThreadPolicyHelper() {
    }

    public static ThreadPolicy narrow(org.omg.CORBA.Object obj) {
        // A null reference narrows to null, and anything that is not already a ThreadPolicy raises
        // BAD_PARAM, because no remote narrowing is attempted.
        if (obj == null)
            return null;
        else if ( obj instanceof ThreadPolicy )
            return (ThreadPolicy)obj;
        else
            throw new BAD_PARAM();

    }

    public Object read_Object(InputStream istream) {
        throw new MARSHAL("Local object can't be marshaled!",
        4,
        CompletionStatus.COMPLETED_NO);

    }

    public void write_Object(OutputStream ostream, Object s) {
        throw new MARSHAL("Local object can't be marshaled!",
        4,
        CompletionStatus.COMPLETED_NO);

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

    public static ThreadPolicy read(InputStream input) {
        throw new MARSHAL("Local object can't be marshaled!",
        4,
        CompletionStatus.COMPLETED_NO);

    }

    public static void write(OutputStream output, ThreadPolicy val) {
        throw new MARSHAL("Local object can't be marshaled!",
        4,
        CompletionStatus.COMPLETED_NO);

    }

    public static void insert(Any any, ThreadPolicy val) {
        // type() is passed so the Any records the local interface type code alongside the
        // reference.
        any.insert_Object(val, type());

    }

    public static ThreadPolicy extract(Any any) {
        // extract_Object yields the stored reference, which narrow then returns as null or casts.
        return narrow(any.extract_Object());

    }

    public static TypeCode type() {
        if (_type == null)
            synchronized (TypeCode.class) {

            // The cast requires the ORB from ORB.init() to be the com.mivotro.vbroker ORB,
            // otherwise ClassCastException.
            if (_type == null)
                _type = ((com.mivotro.vbroker.CORBA.ORB) _orb()).create_local_interface_tc(
            id(), "ThreadPolicy");

            }

        return _type;

    }

    public static String id() {
        return "IDL:omg.org/PortableServer/ThreadPolicy:1.0";

    }

}

//End of file.
