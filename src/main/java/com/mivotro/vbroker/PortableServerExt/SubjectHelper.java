/*
 * Handles the Subject alias, a plain CORBA object reference. read and write move the reference
 * with the stream's object-reference calls, and insert and extract pass it through an Any. type()
 * builds an alias type code over the objref primitive type on first use and then caches it.
 */
package com.mivotro.vbroker.PortableServerExt;

/**
 * Helper class for : Subject
 * 
 */
public final class SubjectHelper
{
	public SubjectHelper()
	{
	}

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static org.omg.CORBA.Object read(org.omg.CORBA.portable.InputStream _in)
	{
		org.omg.CORBA.Object _obj = _in.read_Object();
		return _obj;
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, org.omg.CORBA.Object value)
	{
		_out.write_Object(value);
	}

	public static void insert(org.omg.CORBA.Any _anyval, org.omg.CORBA.Object value)
	{
		_anyval.type(type());
		_anyval.insert_Object(value);
	}

	public static org.omg.CORBA.Object extract(org.omg.CORBA.Any _type)
	{
		return _type.extract_Object();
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
					// The primitive objref type code is fetched first and then wrapped in the
					// Subject alias named by id(). The alias is the value type() keeps and
					// returns.
					_type = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_objref);
					_type = _orb().create_alias_tc(id(), "Subject", _type);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return _id;
	}

	private static final String _id = "IDL:mivotro.com/PortableServerExt/Subject:1.0";

}
