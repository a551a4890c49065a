/*
 * Marshals ClientType as its int code, written as one CDR long, and builds the enum TypeCode whose
 * three labels follow the codes 0, 1 and 2 in order. insert and extract route through write and
 * read, with the Any paired with type().
 */
package org.omg.CosNotifyChannelAdmin;
/**
 * Generated from IDL enum "ClientType".
 */

public abstract class ClientTypeHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(ClientTypeHelper.class)
			{
				if (_type == null)
				{
					// Label order must match the int codes in ClientType, since enum values travel
					// by position: STRUCTURED_EVENT is label 1 and code 1.
					_type = org.omg.CORBA.ORB.init().create_enum_tc(org.omg.CosNotifyChannelAdmin.ClientTypeHelper.id(),"ClientType",new String[]{"ANY_EVENT","STRUCTURED_EVENT","SEQUENCE_EVENT"});
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyChannelAdmin.ClientType s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, s);
		any.read_value(out.create_input_stream(), type());
	}

	public static org.omg.CosNotifyChannelAdmin.ClientType extract (final org.omg.CORBA.Any any)
	{
		org.omg.CORBA.portable.InputStream in = any.create_input_stream();
		try
		{
			return read (in);
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (java.io.IOException e)
			{
			throw new RuntimeException("Unexpected exception " + e.toString() );
			}
		}
	}

	public static String id()
	{
		return "IDL:omg.org/CosNotifyChannelAdmin/ClientType:1.0";
	}
	public static ClientType read (final org.omg.CORBA.portable.InputStream in)
	{
		// An unknown code on the stream, such as 5, surfaces as BAD_PARAM from from_int.
		return ClientType.from_int(in.read_long());
	}

	public static void write (final org.omg.CORBA.portable.OutputStream out, final ClientType s)
	{
		out.write_long(s.value());
	}
}
