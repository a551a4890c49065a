/*
 * Offers the helper operations for the local RequestInfo interface: narrowing, Any insertion and
 * extraction, and its TypeCode. As a local object it cannot be marshaled, so every stream read or
 * write throws MARSHAL with COMPLETED_NO rather than encoding anything. insert and extract go
 * through the Any's object slot, extract runs the result through narrow, and insert depends on
 * type() building and caching the TypeCode on first use.
 */
package org.omg.PortableInterceptor;

import org.omg.CORBA.Any;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class RequestInfoHelper {
    private static TypeCode _type;

    /**
     * Returns null for null input and the same object cast for a RequestInfo instance; anything
     * else gets BAD_PARAM, with no remote type check.
     */
    public static RequestInfo narrow(org.omg.CORBA.Object obj) {
	if (obj == null) {
	    return null;
	} else if (obj instanceof RequestInfo) {
	    return (RequestInfo)obj;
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

    public static RequestInfo read(InputStream in) {
	throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!",
				    4, CompletionStatus.COMPLETED_NO);
    }

    public static void write(OutputStream out, RequestInfo obj) {
	throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!",
				    4, CompletionStatus.COMPLETED_NO);
    }

    public static void insert(Any any, RequestInfo obj) {
	any.insert_Object(obj, type());
    }

    public static RequestInfo extract(Any any) {
	return narrow(any.extract_Object());
    }

    public static TypeCode type() {
	if (_type == null) {
	    synchronized (TypeCode.class) {
		if (_type == null) {
		    // Casts to the ORB's extended subclass for create_local_interface_tc;
		    // ClassCastException follows if ORB.init() yields any other ORB class.
		    _type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(id(),
											      "RequestInfo");
		}
	    }
	}

	return _type;
    }

    public static String id() {
	return "IDL:omg.org/PortableInterceptor/RequestInfo:1.0";
    }
}
