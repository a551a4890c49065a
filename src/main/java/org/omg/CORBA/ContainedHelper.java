/*
 * Converts object references to and from the Contained interface. narrow turns a generic reference
 * into a Contained, read and write move references over CDR streams, and insert and extract carry
 * them in an Any tagged with the interface TypeCode from type(). The instance methods read_Object,
 * write_Object, get_id and get_type forward to the static ones, so an instance can serve as a
 * generic helper object.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.OutputStream;

final public class ContainedHelper {

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    private static org.omg.CORBA.TypeCode _type = null;



    public ContainedHelper() {}

    public static org.omg.CORBA.Contained narrow(org.omg.CORBA.Object obj) {
    	return narrow(obj, false);
    }

    public static org.omg.CORBA.Contained unchecked_narrow(org.omg.CORBA.Object obj) {
    	return narrow(obj, true);
    }

    /**
     * Null yields null, and a reference that already implements Contained is returned as it is.
     * Otherwise, unless unchecked is set, _is_a(id()) is asked first and a false answer gives
     * BAD_PARAM. Then a new _ContainedStub takes over the original's delegate, so calls on it
     * reach the same target.
     */
    private static org.omg.CORBA.Contained narrow(org.omg.CORBA.Object obj, boolean unchecked) {
      if (obj == null)
        return null;
      else if (obj instanceof org.omg.CORBA.Contained)
        return (org.omg.CORBA.Contained)obj;
      else if (!unchecked && !obj._is_a(id()))
        throw new org.omg.CORBA.BAD_PARAM();
      else {
        org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)obj;
        _ContainedStub stub = new _ContainedStub();
        stub._set_delegate(impl._get_delegate());
        return (org.omg.CORBA.Contained)stub;
      }
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in) {
    	return read(in);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream out, java.lang.Object v) {
    	// Values that are not Contained are rejected with BAD_PARAM before anything is written to
    	// the stream.
    	if (!(v instanceof org.omg.CORBA.Contained)) {
	    throw new org.omg.CORBA.BAD_PARAM();
	}
	write(out, (org.omg.CORBA.Contained)v);
    }

    public java.lang.String get_id() {
    	return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
    	return type();
    }

    public static Contained read(org.omg.CORBA.portable.InputStream in) {
        // Uses unchecked narrowing, so no _is_a call is made for each reference that is decoded.
        return narrow(in.read_Object(org.omg.CORBA._ContainedStub.class), true);
    }

    public static void write(OutputStream out, Contained val) {
      // A null reference passes through to the stream; any other value must be an ObjectImpl.
      if ((val != null) && !(val instanceof org.omg.CORBA.portable.ObjectImpl))
        throw new org.omg.CORBA.BAD_PARAM();
      out.write_Object(val);
    }

    public static void insert(Any any, Contained val) {
    	any.insert_Object(val, type());
    }

    public static Contained extract(Any any) {
    	// Uses checked narrowing, so an Any that holds a reference to another interface raises
    	// BAD_PARAM.
    	return narrow(any.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type() {
        if(_type == null) {
            synchronized(TypeCode.class) {
                if(_type == null) {
		    _type = _orb().create_interface_tc(id(), "Contained");
		}
	    }
	}
	return _type;
    }


   public static String id() { return "IDL:omg.org/CORBA/Contained:1.0"; };
}
