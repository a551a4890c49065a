/*
 * Supplies narrowing, Any conversion and the TypeCode for the local ServerRequestInfo interface.
 * Every static and instance stream method throws MARSHAL with COMPLETED_NO, since a local object
 * has no wire form. insert stores the object with the TypeCode from type(), which is built once
 * and then reused, and extract narrows whatever object the Any holds.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ServerRequestInfoHelper {
    /**
     * Cached local interface TypeCode; stays null until type() first runs.
     */
    private static TypeCode _type;

    /**
     * Accepts only null, which passes through, or a ServerRequestInfo instance, returned cast; any
     * other object raises BAD_PARAM.
     */
    public static ServerRequestInfo narrow(org.omg.CORBA.Object obj) {
	if (obj == null) {
	    return null;
	} else if (obj instanceof ServerRequestInfo) {
	    return (ServerRequestInfo)obj;
	}
        throw new  org.omg.CORBA.BAD_PARAM();
    }

    public Object read_Object(InputStream in) {
	throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!",
				    4, CompletionStatus.COMPLETED_NO);
    }

    public void write_Object(OutputStream out, Object obj) {
	throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!",
				    4, CompletionStatus.COMPLETED_NO);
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

    public static ServerRequestInfo read(InputStream in) {
	throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!",
				    4, CompletionStatus.COMPLETED_NO);
    }

    public static void write(OutputStream out, ServerRequestInfo obj) {
	throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!",
				    4, CompletionStatus.COMPLETED_NO);
    }

    public static void insert(Any any, ServerRequestInfo obj) {
	any.insert_Object(obj, type());
    }

    /**
     * An Any holding an object of another interface fails here in narrow with BAD_PARAM.
     */
    public static ServerRequestInfo extract(Any any) {
	return narrow(any.extract_Object());
    }

    public static TypeCode type() {
	if (_type == null) {
	    synchronized (TypeCode.class) {
		if (_type == null) {
		    // Needs the ORB's extended subclass to make a local interface TypeCode, so the cast
		    // breaks on any other ORB class.
		    _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(id(),
											      "ServerRequestInfo");
		}
	    }
	}

	return _type;
    }

    public static String id() {
	return "IDL:omg.org/PortableInterceptor/ServerRequestInfo:1.0";
    }
}
