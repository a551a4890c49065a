/*
 * Moves InitialContextToken values between CORBA Any values, portable streams and a struct
 * TypeCode. write sends username, password and target_name in that order through the CSI helpers,
 * and read takes them back in the same order, so the two must stay in step. type() builds the
 * TypeCode once and caches it in a static field.
 */
package org.omg.GSSUP;

public final class InitialContextTokenHelper
{
	public static void insert (org.omg.CORBA.Any any,
		InitialContextToken info_)
	{
		// The token is wrapped in a Holder, so the Any streams it through that holder.
		any.insert_Streamable
			(new org.omg.GSSUP.
			InitialContextTokenHolder (info_));
	}
	public static InitialContextToken extract
		(org.omg.CORBA.Any any)
	{
		final InitialContextToken arg;
		// The ORB implementation's own Any subclass can hand the value straight to a Holder; any
		// other Any is decoded by running read over a fresh input stream.
		if ( any instanceof com.mivotro.vbroker.CORBA.Any )
		{
			InitialContextTokenHolder h = new org.omg.GSSUP.
				InitialContextTokenHolder ();
			(( com.mivotro.vbroker.CORBA.Any ) any).extract_Streamable (h);
			arg = h.value;
		}
		else
		{
			arg = read (any.create_input_stream ());
		}
		return arg;
	}
	private static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if ( _type == null )
		{
			synchronized ( org.omg.CORBA.TypeCode.class )
			{
				if ( _type == null )
				{
					// _initializing is set while the member TypeCodes are being built, so a
					// reentrant call in that window gets a recursive TypeCode for this id instead
					// of looping.
					if ( _initializing )
					{
						return _orb ().create_recursive_tc (id ());
					}
					_initializing = true;
					// Members keep the order username, password, target_name, which matches write
					// and read.
					org.omg.CORBA.StructMember arg0 [] =
						new org.omg.CORBA.StructMember [3];
					arg0[0] = new org.omg.CORBA.StructMember (
							"username",
							org.omg.CSI.UTF8StringHelper.type (),
							null
							);
					arg0[1] = new org.omg.CORBA.StructMember (
							"password",
							org.omg.CSI.UTF8StringHelper.type (),
							null
							);
					arg0[2] = new org.omg.CORBA.StructMember (
							"target_name",
							org.omg.CSI.GSS_NT_ExportedNameHelper.type (),
							null
							);
					_type = _orb ().create_struct_tc
						(id (), "InitialContextToken", arg0);
					_initializing = false;
				}
			}
		}
		return _type;
	}
	public static String id() { return _id; }
	public static void write
		(org.omg.CORBA.portable.OutputStream os, InitialContextToken
		 info_)
	{
		org.omg.CSI.UTF8StringHelper.write (os, info_.username);
	org.omg.CSI.UTF8StringHelper.write (os, info_.password);
	org.omg.CSI.GSS_NT_ExportedNameHelper.write (os, info_.target_name);
	}
	public static InitialContextToken read
		(org.omg.CORBA.portable.InputStream is)
	{
		InitialContextToken info = new InitialContextToken ();
		info.username = org.omg.CSI.UTF8StringHelper.read (is);
info.password = org.omg.CSI.UTF8StringHelper.read (is);
info.target_name = org.omg.CSI.GSS_NT_ExportedNameHelper.read (is);
		return info;
	}
	private static org.omg.CORBA.ORB _orb() {
		// ORB.init() with no arguments is called on each use and returns the singleton ORB that
		// serves as the TypeCode factory.
		return org.omg.CORBA.ORB.init();
	}
	private static boolean _initializing = false;
	private static final String _id = "IDL:omg.org/GSSUP/InitialContextToken:1.0";
}
