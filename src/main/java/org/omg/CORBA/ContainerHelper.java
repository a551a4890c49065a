/*
 * Converts object references to and from the Container interface. narrow wraps generic references
 * in a _ContainerStub, read and write move references over CDR streams, and insert and extract
 * pass them through an Any that carries the interface TypeCode cached by type(). The instance
 * methods forward to the static ones, so an instance can serve as a generic helper.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.OutputStream;

final public class ContainerHelper {

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    private static org.omg.CORBA.TypeCode _type = null;



    public ContainerHelper() {}

    public static org.omg.CORBA.Container narrow(org.omg.CORBA.Object obj) {
    	return narrow(obj, false);
    }

    public static org.omg.CORBA.Container unchecked_narrow(org.omg.CORBA.Object obj) {
    	return narrow(obj, true);
    }

    /**
     * A null reference gives null, and a reference that is already a Container is simply cast. In
     * checked mode a failed _is_a(id()) raises BAD_PARAM. Otherwise the new stub shares the
     * original's delegate, so it targets the same object without a new connection.
     */
    private static org.omg.CORBA.Container narrow(org.omg.CORBA.Object obj, boolean unchecked) {
      if (obj == null)
        return null;
      else if (obj instanceof org.omg.CORBA.Container)
        return (org.omg.CORBA.Container)obj;
      else if (!unchecked && !obj._is_a(id()))
        throw new org.omg.CORBA.BAD_PARAM();
      else {
        org.omg.CORBA.portable.ObjectImpl impl = (org.omg.CORBA.portable.ObjectImpl)obj;
        _ContainerStub stub = new _ContainerStub();
        stub._set_delegate(impl._get_delegate());
        return (org.omg.CORBA.Container)stub;
      }
    }

    public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream in) {
    	return read(in);
    }

    public void write_Object(org.omg.CORBA.portable.OutputStream out, java.lang.Object v) {
    	// Only Container values are accepted; anything else gives BAD_PARAM before the stream is
    	// touched.
    	if (!(v instanceof org.omg.CORBA.Container)) {
	    throw new org.omg.CORBA.BAD_PARAM();
	}
	write(out, (org.omg.CORBA.Container)v);
    }

    public java.lang.String get_id() {
    	return id();
    }

    public org.omg.CORBA.TypeCode get_type() {
    	return type();
    }

    public static Container read(org.omg.CORBA.portable.InputStream in) {
        // Unchecked narrowing: a decoded reference is wrapped without an _is_a call.
        return narrow(in.read_Object(org.omg.CORBA._ContainerStub.class), true);
    }

    public static void write(OutputStream out, Container val) {
      // A null reference is allowed through; any other value must be an ObjectImpl.
      if ((val != null) && !(val instanceof org.omg.CORBA.portable.ObjectImpl))
        throw new org.omg.CORBA.BAD_PARAM();
      out.write_Object(val);
    }

    public static void insert(Any any, Container val) {
    	any.insert_Object(val, type());
    }

    public static Container extract(Any any) {
    	// Checked narrowing, so the Any's reference must answer true to _is_a for the Container
    	// id.
    	return narrow(any.extract_Object());
    }

    public static org.omg.CORBA.TypeCode type() {
        if(_type == null) {
            // Double-checked build under the TypeCode.class monitor, the same lock the other
            // helpers use.
            synchronized(TypeCode.class) {
                if(_type == null) {
		    _type = _orb().create_interface_tc(id(), "Container");
		}
	    }
	}
	return _type;
    }


   public static String id() { return "IDL:omg.org/CORBA/Container:1.0"; };
}
