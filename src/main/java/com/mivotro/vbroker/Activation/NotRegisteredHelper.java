/*
 * Marshals the data-less NotRegistered exception as a single repository id string: write puts id()
 * on the stream and read accepts only that same string. insert and extract pass it through an Any
 * using NotRegisteredHolder, or a stream read as fallback. type() builds the member-less exception
 * TypeCode on first use.
 */
package com.mivotro.vbroker.Activation;

public final class NotRegisteredHelper {

    private static org.omg.CORBA.TypeCode _type;
    private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

    public static void write(org.omg.CORBA.portable.OutputStream out, NotRegistered ex) {
	out.write_string(id());
    }

    public static NotRegistered read(org.omg.CORBA.portable.InputStream in) {
	String reid = in.read_string();
	// The id read must equal id() exactly. Otherwise the stream holds some other exception, and
	// MARSHAL is thrown.
	if (!reid.equals(id())) {
	    throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
	}
	NotRegistered ex = new NotRegistered();
	return ex;
    }
    public static void insert(org.omg.CORBA.Any any, NotRegistered ex) {
	any.insert_Streamable(new NotRegisteredHolder(ex));
    }

    public static NotRegistered extract(org.omg.CORBA.Any any) {
	NotRegistered result;
	// For the vendor Any the value comes out through a holder. For any other Any, read() is
	// applied to its input stream, so that stream must start with this id.
	if(any instanceof com.mivotro.vbroker.CORBA.Any) {
	    NotRegisteredHolder holder = new NotRegisteredHolder();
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
		// Checked again under the lock so two threads that both found null do not both create it.
		// The lock is TypeCode.class, shared with the other helpers.
		if (_type == null) {
		    org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[0];
		    _type = _orb().create_exception_tc(id(), "NotRegistered", members);
		}
	    }
	}
	return _type;
    }

    public static String id() {
	return "IDL:mivotro.com/Activation/NotRegistered:1.0";
    }
}
