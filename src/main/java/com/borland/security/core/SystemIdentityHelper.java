/*
 * Marshals SystemIdentity to and from CORBA streams and Any values and builds its one-member
 * struct TypeCode. read and write carry only the token through GSSTokenHelper. extract uses a
 * holder for the ORB's own Any subclass and reads from the Any's input stream otherwise.
 */
package com.borland.security.core;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CSI.GSSTokenHelper;

public final class SystemIdentityHelper
{

	private static ORB _orb() {
		return ORB.init();
	}

	/**
	 * True only while type() is building the TypeCode; a nested call during that build receives a
	 * recursive TypeCode for this id.
	 */
	private static boolean _initializing = false;

	public SystemIdentityHelper()
	{
	}

	public static SystemIdentity read(org.omg.CORBA.portable.InputStream in)
	{
		SystemIdentity result = new SystemIdentity();
		result.client_authn_token = GSSTokenHelper.read(in);

		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, SystemIdentity s)
	{
		GSSTokenHelper.write(out, s.client_authn_token);
	}

	public static void insert(org.omg.CORBA.Any any, SystemIdentity s)
	{
		any.insert_Streamable(new SystemIdentityHolder(s));
	}

	public static SystemIdentity extract(org.omg.CORBA.Any any)
	{
		SystemIdentity result = null;
		// The ORB's own Any can return its stored holder directly; other Any values are decoded
		// from a fresh input stream.
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			SystemIdentityHolder temp = new SystemIdentityHolder();
			((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(temp);
			result = temp.value;
		}
		else {
			result = SystemIdentityHelper.read(any.create_input_stream());
		} // endif
		return result;
	}

	private static TypeCode _type;

	public static TypeCode type()
	{
		// Double-checked lazy creation under the TypeCode class lock, so the struct TypeCode is
		// built once and then cached.
		if (_type == null) {
			synchronized (TypeCode.class) {
				if (_type == null) {
					if ( _initializing ) {
						return _orb().create_recursive_tc(id());
					}
					_initializing = true;
					// The single member must match what read and write carry: the token with the
					// GSS token TypeCode.
					StructMember[] _members = new StructMember[1];

					_members[0] = new StructMember(
					"client_authn_token",
					GSSTokenHelper.type(),
					null
					);



					_type = _orb().create_struct_tc(id(), "SystemIdentity", _members);
					_initializing = false;
				}
			}
		}
		return _type;
	} // type

	public static String id()
	{
		return "IDL:borland.com/core/SystemIdentity:1.0";
	}

}
