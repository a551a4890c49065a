/*
 * Marshals the field-less InvalidPath exception as nothing but its repository id string: write
 * emits id() and read checks the incoming string against it. insert and extract carry it through
 * an Any, by way of InvalidPathHolder or a fallback stream read. type() builds an exception
 * TypeCode with no members, once, using the singleton ORB.
 */
package com.mivotro.vbroker.Activation;

public final class InvalidPathHelper {

    private static org.omg.CORBA.TypeCode _type;
    private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

    public static void write(org.omg.CORBA.portable.OutputStream out, InvalidPath ex) {
	out.write_string(id());
    }

    public static InvalidPath read(org.omg.CORBA.portable.InputStream in) {
	String reid = in.read_string();
	// Any other id means the stream holds a different type, so MARSHAL is thrown rather than
	// returning an exception.
	if (!reid.equals(id())) {
	    throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
	}
	InvalidPath ex = new InvalidPath();
	return ex;
    }
    public static void insert(org.omg.CORBA.Any any, InvalidPath ex) {
	any.insert_Streamable(new InvalidPathHolder(ex));
    }

    public static InvalidPath extract(org.omg.CORBA.Any any) {
	InvalidPath result;
	// A vendor Any is read through a holder. Any other Any is re-read from its stream, which must
	// begin with this repository id.
	if(any instanceof com.mivotro.vbroker.CORBA.Any) {
	    InvalidPathHolder holder = new InvalidPathHolder();
	    ((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(holder);
	    result = holder.value;
	}
	else {
	    result = read(any.create_input_stream());
	}
	return result;
    }


    public static org.omg.CORBA.TypeCode type() {
	if (_type == null) {
	    synchronized(org.omg.CORBA.TypeCode.class) {
		// This second check under the lock stops two threads that both saw null from each building
		// the TypeCode. The lock on TypeCode.class is shared with the other helpers' type().
		if (_type == null) {
		    org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[0];
		    _type = _orb().create_exception_tc(id(), "InvalidPath", members);
		}
	    }
	}
	return _type;
    }

    public static String id() {
	return "IDL:mivotro.com/Activation/InvalidPath:1.0";
    }
}
