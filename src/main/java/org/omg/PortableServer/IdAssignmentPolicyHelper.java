/*
 * Supplies the repository id, the TypeCode and Any conversions for the IdAssignmentPolicy local
 * interface. Because the type is local, narrow accepts only objects that already implement it, and
 * every stream read and write method throws MARSHAL with COMPLETED_NO. The insert and extract
 * methods carry the reference inside an Any, using the TypeCode built by type().
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class IdAssignmentPolicyHelper
{
	private static TypeCode _type = null ;

	public static IdAssignmentPolicy narrow(org.omg.CORBA.Object obj) {
		// There is no remote check and no stub here, so any other object raises BAD_PARAM.
		if ((obj == null) || (obj instanceof IdAssignmentPolicy))
			return (IdAssignmentPolicy)obj;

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
	public static IdAssignmentPolicy read(InputStream istream) { throw new MARSHAL("Local object can't be marshaled!", 4 , CompletionStatus.COMPLETED_NO); }

	public static void write(OutputStream ostream, IdAssignmentPolicy value) { throw new MARSHAL("Local object can't be marshaled!", 4 , CompletionStatus.COMPLETED_NO); }

	public static void insert(Any a, IdAssignmentPolicy that) {
		a.insert_Object(that, type());
	}

	public static IdAssignmentPolicy extract(Any a) {
		return narrow(a.extract_Object());
	}

	public static TypeCode type()
	{
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
				{
					// The ORB returned by _orb() is cast to an implementation class to reach
					// create_local_interface_tc.
					_type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc("IDL:omg.org/PortableServer/IdAssignmentPolicy:1.0", "IdAssignmentPolicy");
				}
			}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/PortableServer/IdAssignmentPolicy:1.0";
	}
}
