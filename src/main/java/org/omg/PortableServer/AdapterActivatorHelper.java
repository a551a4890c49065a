/*
 * Converts between generic CORBA object references, Any values and the AdapterActivator type, and
 * supplies its repository id and a lazily built TypeCode. The narrow method is the single path for
 * references, and extract and the POA skeleton both go through it. The type is a local interface,
 * so every stream read or write, static or instance, throws MARSHAL with COMPLETED_NO and encodes
 * nothing.
 */
package org.omg.PortableServer;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;

public final class AdapterActivatorHelper
{
	private static TypeCode _type = null ;
	private static boolean _initializing = false;
	public static AdapterActivator narrow(org.omg.CORBA.Object obj)
	{
		// A null reference, or one that already implements the interface, is returned unchanged
		// and no stub is made.
		if ((obj == null) || (obj instanceof AdapterActivator))
			return (AdapterActivator)obj;

		// Otherwise the object is asked whether it supports this repository id. If it does, a new
		// stub shares its delegate, so the same target is reached through the typed interface.
		if (obj._is_a(id()))
		{
			_AdapterActivatorStub stub = new _AdapterActivatorStub();
			stub._set_delegate(((ObjectImpl)obj)._get_delegate());
			return stub;
		}
		// Any other reference is rejected with BAD_PARAM.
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
	public static AdapterActivator read(InputStream istream) { throw new MARSHAL("Local object can't be marshaled!", 4 , CompletionStatus.COMPLETED_NO); }

	public static void write(OutputStream ostream, AdapterActivator value) { throw new MARSHAL("Local object can't be marshaled!", 4 , CompletionStatus.COMPLETED_NO); }

	public static void insert(Any a, AdapterActivator that) {
		a.insert_Object(that, type());
	}

	public static AdapterActivator extract(Any a) {
		return narrow(a.extract_Object());
	}

	public static TypeCode type() {
		// The TypeCode is built on first use and cached. The second null check inside the lock
		// stops concurrent first callers from each creating one.
		if (_type == null)
			synchronized (TypeCode.class) {
				if (_type == null)
				{
					_type = ((com.mivotro.vbroker.CORBA.ORB)_orb()).create_local_interface_tc(id(), "AdapterActivator");
				}
			}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/PortableServer/AdapterActivator:1.0";
	}
}
