/*
 * Handles the SubjectInterfaceId alias, a CORBA string. Values are passed straight to the stream's
 * and the Any's string calls. type() builds an alias type code over the string primitive once and
 * caches it.
 */
package com.mivotro.vbroker.PortableServerExt;

/**
 * Helper class for : SubjectInterfaceId
 * 
 */
public final class SubjectInterfaceIdHelper
{
	public SubjectInterfaceIdHelper()
	{
	}

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static String read(org.omg.CORBA.portable.InputStream _in)
	{
		return _in.read_string();
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, String value)
	{
		_out.write_string(value);
	}

	public static void insert(org.omg.CORBA.Any _anyval, String value)
	{
		_anyval.type(type());
		_anyval.insert_string(value);
	}

	public static String extract(org.omg.CORBA.Any _type)
	{
		return _type.extract_string();
	}

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type()
	{
		if(_type == null)
		{
			synchronized(org.omg.CORBA.TypeCode.class)
			{
				if(_type == null)
				{
					// This takes two steps: fetch the primitive string type code, then wrap it in
					// an alias named by id(). The alias is what stays cached.
					_type = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string);
					_type = _orb().create_alias_tc(id(), "SubjectInterfaceId", _type);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return _id;
	}

	private static final String _id = "IDL:mivotro.com/PortableServerExt/SubjectInterfaceId:1.0";

}
