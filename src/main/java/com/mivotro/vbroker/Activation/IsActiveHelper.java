/*
 * Marshals the field-less IsActive exception as its repository id alone: write emits id() and read
 * requires the same string back. insert and extract move it through an Any via IsActiveHolder or a
 * stream read. type() lazily creates an exception TypeCode with an empty member list from the
 * singleton ORB.
 */
package com.mivotro.vbroker.Activation;

public final class IsActiveHelper {

    private static org.omg.CORBA.TypeCode _type;
    private static org.omg.CORBA.ORB _orb() { return org.omg.CORBA.ORB.init(); }

    public static void write(org.omg.CORBA.portable.OutputStream out, IsActive ex) {
	out.write_string(id());
    }

    public static IsActive read(org.omg.CORBA.portable.InputStream in) {
	String reid = in.read_string();
	// A mismatched id means the bytes belong to another type, so MARSHAL is raised instead of
	// building an IsActive.
	if (!reid.equals(id())) {
	    throw new org.omg.CORBA.MARSHAL("Mismatched repository id");
	}
	IsActive ex = new IsActive();
	return ex;
    }
    public static void insert(org.omg.CORBA.Any any, IsActive ex) {
	any.insert_Streamable(new IsActiveHolder(ex));
    }

    public static IsActive extract(org.omg.CORBA.Any any) {
	IsActive result;
	// The vendor Any hands the value over through a holder. Other Anys are decoded by re-reading
	// their stream, which must start with this id.
	if(any instanceof com.mivotro.vbroker.CORBA.Any) {
	    IsActiveHolder holder = new IsActiveHolder();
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
		// The repeated null check inside the lock makes concurrent first callers create the
		// TypeCode only once. The lock object is shared with the other helpers.
		if (_type == null) {
		    org.omg.CORBA.StructMember[] members = new org.omg.CORBA.StructMember[0];
		    _type = _orb().create_exception_tc(id(), "IsActive", members);
		}
	    }
	}
	return _type;
    }

    public static String id() {
	return "IDL:mivotro.com/Activation/IsActive:1.0";
    }
}
