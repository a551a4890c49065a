/*
 * Marshals RunAsIdentity to and from CORBA streams and Any values and builds its TypeCode. read
 * and write handle the alias first and then the token through GSSTokenHelper, so both must keep
 * that order. extract takes a holder path for the ORB's own Any subclass and reads from the Any's
 * input stream otherwise.
 */
package com.borland.security.core;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CSI.GSSTokenHelper;

public final class RunAsIdentityHelper
{

	private static ORB _orb() {
		return ORB.init();
	}

	/**
	 * Set while type() is building the TypeCode, so a nested call during that build gets a
	 * recursive reference instead of starting over.
	 */
	private static boolean _initializing = false;

	public RunAsIdentityHelper()
	{
	}

	public static RunAsIdentity read(org.omg.CORBA.portable.InputStream in)
	{
		RunAsIdentity result = new RunAsIdentity();
		result.alias = in.read_string();
		result.client_authn_token = GSSTokenHelper.read(in);

		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, RunAsIdentity s)
	{
		out.write_string(s.alias);
		
		GSSTokenHelper.write(out, s.client_authn_token);
	}

	public static void insert(org.omg.CORBA.Any any, RunAsIdentity s)
	{
		any.insert_Streamable(new RunAsIdentityHolder(s));
	}

	public static RunAsIdentity extract(org.omg.CORBA.Any any)
	{
		RunAsIdentity result = null;
		// The ORB's own Any can hand back its stored holder through extract_Streamable; any other
		// Any is decoded from its input stream.
		if (any instanceof com.mivotro.vbroker.CORBA.Any) {
			RunAsIdentityHolder temp = new RunAsIdentityHolder();
			((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(temp);
			result = temp.value;
		}
		else {
			result = RunAsIdentityHelper.read(any.create_input_stream());
		} // endif
		return result;
	}

	private static TypeCode _type;

	public static TypeCode type()
	{
		// Double-checked lazy creation under the TypeCode class lock; after the first build every
		// call returns the cached _type.
		if (_type == null) {
			synchronized (TypeCode.class) {
				if (_type == null) {
					if ( _initializing ) {
						return _orb().create_recursive_tc(id());
					}
					_initializing = true;
					// Member order and names must match the read and write order: alias as a
					// primitive string, then the token with the GSS token TypeCode.
					StructMember[] _members = new StructMember[2];

					_members[0] = new StructMember(
					"alias",
					_orb().get_primitive_tc( TCKind.tk_string),
					null
					);

					_members[1] = new StructMember(
					"client_authn_token",
					GSSTokenHelper.type(),
					null
					);



					_type = _orb().create_struct_tc(id(), "RunAsIdentity", _members);
					_initializing = false;
				}
			}
		}
		return _type;
	} // type

	public static String id()
	{
		return "IDL:borland.com/core/RunAsIdentity:1.0";
	}

}
