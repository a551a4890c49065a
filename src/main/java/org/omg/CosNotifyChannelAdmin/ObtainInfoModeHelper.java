/*
 * Carries ObtainInfoMode values over CORBA streams as a single long, and through Any values with
 * the enum TypeCode built in type. insert marshals the value and reloads it into the Any with that
 * TypeCode. extract reads it back from the Any's input stream.
 */
package org.omg.CosNotifyChannelAdmin;
/**
 * Generated from IDL enum "ObtainInfoMode".
 */

public abstract class ObtainInfoModeHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(ObtainInfoModeHelper.class)
			{
				if (_type == null)
				{
					// The names appear in the same order as the int codes, because an enum
					// TypeCode numbers its members by position.
					_type = org.omg.CORBA.ORB.init().create_enum_tc(org.omg.CosNotifyChannelAdmin.ObtainInfoModeHelper.id(),"ObtainInfoMode",new String[]{"ALL_NOW_UPDATES_OFF","ALL_NOW_UPDATES_ON","NONE_NOW_UPDATES_OFF","NONE_NOW_UPDATES_ON"});
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyChannelAdmin.ObtainInfoMode s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, s);
		any.read_value(out.create_input_stream(), type());
	}

	public static org.omg.CosNotifyChannelAdmin.ObtainInfoMode extract (final org.omg.CORBA.Any any)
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
		return "IDL:omg.org/CosNotifyChannelAdmin/ObtainInfoMode:1.0";
	}
	public static ObtainInfoMode read (final org.omg.CORBA.portable.InputStream in)
	{
		// For example, a long of 1 yields ALL_NOW_UPDATES_ON, and a value above 3 makes from_int
		// throw BAD_PARAM.
		return ObtainInfoMode.from_int(in.read_long());
	}

	public static void write (final org.omg.CORBA.portable.OutputStream out, final ObtainInfoMode s)
	{
		out.write_long(s.value());
	}
}
