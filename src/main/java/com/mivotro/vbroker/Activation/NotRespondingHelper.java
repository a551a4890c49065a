/*
 * Marshals the data-less NotResponding exception as its repository id string only: write emits
 * id() and read insists on the same string coming back. insert and extract route it through an Any
 * with NotRespondingHolder or a stream read. type() creates the exception TypeCode with zero
 * members on first call.
 */
package com.mivotro.vbroker.Activation;

public final class NotRespondingHelper {

    private static org.omg.CORBA.TypeCode _type;
    private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

    public static void write(org.omg.CORBA.portable.OutputStream out, NotResponding ex) {
	out.write_string(id());
    }

    public static NotResponding read(org.omg.CORBA.portable.InputStream in) {
	String reid = in.read_string();
	// Only an exact match with id() is accepted. Any other string means a different type was sent,
	// and MARSHAL is thrown.
	if (!reid.equals(id())) {
	    throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
	}
	NotResponding ex = new NotResponding();
	return ex;
    }
    public static void insert(org.omg.CORBA.Any any, NotResponding ex) {
	any.insert_Streamable(new NotRespondingHolder(ex));
    }

    public static NotResponding extract(org.omg.CORBA.Any any) {
	NotResponding result;
	// A vendor Any yields the value through a holder. A foreign Any is decoded with read() on its
	// stream, which must begin with this repository id.
	if(any instanceof com.mivotro.vbroker.CORBA.Any) {
	    NotRespondingHolder holder = new NotRespondingHolder();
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
		// The inner null check lets only the first of several racing threads create the TypeCode.
		// The lock on TypeCode.class is shared with the other helpers' type().
		if (_type == null) {
		    org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[0];
		    _type = _orb().create_exception_tc(id(), "NotResponding", members);
		}
	    }
	}
	return _type;
    }

    public static String id() {
	return "IDL:mivotro.com/Activation/NotResponding:1.0";
    }
}
