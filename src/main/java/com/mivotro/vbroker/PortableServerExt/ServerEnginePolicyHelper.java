/*
 * Supports the ServerEnginePolicy local interface with the standard helper methods. narrow() only
 * casts an object reference, and insert and extract wrap that reference in an Any tagged with this
 * helper's type code. type() creates the local-interface type code through the broker's ORB
 * subclass on its first call and reuses it afterwards. The static read and write and the instance
 * read_Object and write_Object always throw MARSHAL, minor code 4, COMPLETED_NO, so this type
 * never travels through a stream.
 */
package com.mivotro.vbroker.PortableServerExt;

/**
 * Helper class for : ServerEnginePolicy
 * 
 */
public final class ServerEnginePolicyHelper
{
	public ServerEnginePolicyHelper()
	{
	}

	public static com.mivotro.vbroker.PortableServerExt.ServerEnginePolicy narrow(org.omg.CORBA.Object obj)
	{
		// Null passes through as null, matching what extract returns for an empty object
		// reference. A non-null object that is not a ServerEnginePolicy is rejected with
		// BAD_PARAM.
		if(obj == null)
		{
			return null;
		}
		if(obj instanceof com.mivotro.vbroker.PortableServerExt.ServerEnginePolicy)
		{
			return (com.mivotro.vbroker.PortableServerExt.ServerEnginePolicy) obj;
		}
		else
		{
			throw new org.omg.CORBA.BAD_PARAM();
		}
	}
	public java.lang.Object read_Object(org.omg.CORBA.portable.InputStream _in)
	{
		throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!",
		                                4,
		                                org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
	public void write_Object(org.omg.CORBA.portable.OutputStream _out, java.lang.Object _o)
	{
		throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!",
		                                4,
		                                org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
	public String get_id()
	{
		return id();
	}
	public org.omg.CORBA.TypeCode get_type()
	{
		return type();
	}

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static com.mivotro.vbroker.PortableServerExt.ServerEnginePolicy read(org.omg.CORBA.portable.InputStream _in)
	{
		throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!",
		                                4,
		                                org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, com.mivotro.vbroker.PortableServerExt.ServerEnginePolicy _value)
	{
		throw new org.omg.CORBA.MARSHAL("Local object can't be marshaled!",
		                                4,
		                                org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}

	public static void insert(org.omg.CORBA.Any _anyval, com.mivotro.vbroker.PortableServerExt.ServerEnginePolicy value)
	{
		_anyval.insert_Object(value, type());
	}

	public static com.mivotro.vbroker.PortableServerExt.ServerEnginePolicy extract(org.omg.CORBA.Any _type)
	{
		// The Any yields an untyped object reference, so narrow() makes the cast and its null and
		// BAD_PARAM rules apply here as well.
		return narrow(_type.extract_Object());
	}

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type()
	{
		if(_type == null)
		{
			synchronized (org.omg.CORBA.TypeCode.class)
			{
				if(_type == null)
				{
					// The checked cast fails with ClassCastException unless the singleton ORB is
					// the broker's ORB subclass, because the plain ORB API has no local-interface
					// type code factory.
					_type = ((com.mivotro.vbroker.CORBA.ORB) _orb()).create_local_interface_tc(id(), "ServerEnginePolicy");
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return _id;
	}

	private static final String _id = "IDL:mivotro.com/PortableServerExt/ServerEnginePolicy:1.0";
}
