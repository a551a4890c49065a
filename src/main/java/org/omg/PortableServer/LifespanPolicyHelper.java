/*
 * Handles the local LifespanPolicy interface: its repository id, a lazily built TypeCode, and
 * insertion into and extraction from an Any. Because the object is local, the stream read and
 * write methods, static and instance alike, throw MARSHAL with COMPLETED_NO. The narrow method
 * passes through null or an existing implementation and rejects anything else.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class LifespanPolicyHelper
{
	private static TypeCode _type = null ;

	public static LifespanPolicy narrow(org.omg.CORBA.Object obj) {
		// No _is_a query and no stub creation happen for this local type.
		if ((obj == null) || (obj instanceof LifespanPolicy))
			return (LifespanPolicy)obj;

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
	public static LifespanPolicy read(InputStream istream) { throw new MARSHAL("Local object can't be marshaled!", 4 , CompletionStatus.COMPLETED_NO); }

	public static void write(OutputStream ostream, LifespanPolicy value) { throw new MARSHAL("Local object can't be marshaled!", 4 , CompletionStatus.COMPLETED_NO); }

	public static void insert(Any a, LifespanPolicy that) {
		a.insert_Object(that, type());
	}

	public static LifespanPolicy extract(Any a) {
		return narrow(a.extract_Object());
	}

	public static TypeCode type() {
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
				{
					// The ORB is cast to its implementation class to call
					// create_local_interface_tc.
					_type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc("IDL:omg.org/PortableServer/LifespanPolicy:1.0", "LifespanPolicy");
				}
			}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/PortableServer/LifespanPolicy:1.0";
	}
}
