/*
 * Gives the local ImplicitActivationPolicy interface its repository id, TypeCode and Any
 * conversion. The narrow method accepts only null or an object that already implements the
 * interface; there is no remote path. Every method that would read or write a stream, static or
 * instance, throws MARSHAL with COMPLETED_NO because a local object cannot be marshaled. The
 * insert method stores the reference under type(), and extract narrows what the Any returns.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ImplicitActivationPolicyHelper
{
	private static TypeCode _type = null ;

	public static ImplicitActivationPolicy narrow(org.omg.CORBA.Object obj) {
		// Only in-process instances pass this check. Anything else raises BAD_PARAM below.
		if ((obj == null) || (obj instanceof ImplicitActivationPolicy))
			return (ImplicitActivationPolicy)obj;

		throw new BAD_PARAM();
	}

	public Object read_Object(InputStream istream) { throw new MARSHAL("Local object can't be marshaled!", 4 , CompletionStatus.COMPLETED_NO); }

	public void write_Object(OutputStream ostream, Object obj) { throw new MARSHAL("Local object can't be marshaled!", 4 , CompletionStatus.COMPLETED_NO); }

	public String get_id() {
		return id();
	}

	public TypeCode get_type() {
		return type();
	}

	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init(); } 
	public static ImplicitActivationPolicy read(InputStream istream) { throw new MARSHAL("Local object can't be marshaled!", 4 , CompletionStatus.COMPLETED_NO); }

	public static void write(OutputStream ostream, ImplicitActivationPolicy value) { throw new MARSHAL("Local object can't be marshaled!", 4 , CompletionStatus.COMPLETED_NO); }

	public static void insert(Any a, ImplicitActivationPolicy that) {
		a.insert_Object(that, type());
	}

	public static ImplicitActivationPolicy extract(Any a) {
		return narrow(a.extract_Object());
	}

	public static TypeCode type() {
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
				{
					// Creating a local-interface TypeCode needs the ORB cast to its implementation
					// class.
					_type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc("IDL:omg.org/PortableServer/ImplicitActivationPolicy:1.0", "ImplicitActivationPolicy");
				}
			}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/PortableServer/ImplicitActivationPolicy:1.0";
	}
}
