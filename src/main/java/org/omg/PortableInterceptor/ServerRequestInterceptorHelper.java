/*
 * Gives the ServerRequestInterceptor local interface its helper operations: narrowing by
 * instanceof, insertion into and extraction from an Any, and a lazily built TypeCode. Reading or
 * writing the interceptor on a stream is refused with MARSHAL and COMPLETED_NO, because local
 * objects are never marshaled. type() underlies insert and get_type, and extract relies on narrow
 * to check the stored object.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ServerRequestInterceptorHelper {
    /**
     * Holds the local interface TypeCode once type() has built it.
     */
    private static TypeCode _type;

    /**
     * Null maps to null and a ServerRequestInterceptor instance is returned cast; every other
     * object throws BAD_PARAM.
     */
    public static ServerRequestInterceptor narrow(org.omg.CORBA.Object obj) {
	if (obj == null) {
	    return null;
	} else if (obj instanceof ServerRequestInterceptor) {
	    return (ServerRequestInterceptor)obj;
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

    public static ServerRequestInterceptor read(InputStream in) {
	throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!",
				    4, CompletionStatus.COMPLETED_NO);
    }

    public static void write(OutputStream out, ServerRequestInterceptor obj) {
	throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!",
				    4, CompletionStatus.COMPLETED_NO);
    }

    /**
     * Stores the reference with the interface TypeCode from type(), not a plain object TypeCode.
     */
    public static void insert(Any any, ServerRequestInterceptor obj) {
	any.insert_Object(obj, type());
    }

    public static ServerRequestInterceptor extract(Any any) {
	return narrow(any.extract_Object());
    }

    public static TypeCode type() {
	if (_type == null) {
	    synchronized (TypeCode.class) {
		if (_type == null) {
		    // The repository id and the name ServerRequestInterceptor go into a local interface
		    // TypeCode, made through the ORB's extended subclass.
		    _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(id(),
											      "ServerRequestInterceptor");
		}
	    }
	}

	return _type;
    }

    public static String id() {
	return "IDL:omg.org/PortableInterceptor/ServerRequestInterceptor:1.0";
    }
}
