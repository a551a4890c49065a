/*
 * Treats ContextIdentifier as an alias of Identifier, so values travel as plain CDR strings. read,
 * write and extract work directly on strings, and type() caches the alias TypeCode built over
 * IdentifierHelper's type.
 */
package org.omg.CORBA;

final public class ContextIdentifierHelper {

    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    private static org.omg.CORBA.TypeCode _type = null;



    public ContextIdentifierHelper() {}

    public static String read(org.omg.CORBA.portable.InputStream in) {
        // No wrapping: the alias adds nothing to the wire format.
        return in.read_string();
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, String val) {
        out.write_string(val);
    }

    public static void insert(org.omg.CORBA.Any any, String val) {
        any.type(type());
        any.type(org.omg.CORBA.IdentifierHelper.type());
    	any.insert_string(val);
    }

    public static String extract(org.omg.CORBA.Any any) {
    	return any.extract_string();
    }

    public static org.omg.CORBA.TypeCode type() {
        if(_type == null) {
            synchronized(TypeCode.class) {
                if(_type == null) {
		    // The base TypeCode is taken from IdentifierHelper inside this lock, a monitor that
		    // helper also uses and that this thread can enter again.
		    org.omg.CORBA.TypeCode _baseType = org.omg.CORBA.IdentifierHelper.type();
		    _type = _orb().create_alias_tc(id(), "ContextIdentifier", _baseType);
		}
	    }
	}
	return _type;
    }


   public static String id() { return "IDL:omg.org/CORBA/ContextIdentifier:1.0"; };
}
