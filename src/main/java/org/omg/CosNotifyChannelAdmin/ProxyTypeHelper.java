/*
 * Carries ProxyType values across CORBA as a long holding the int code. write sends value() and
 * read turns the long back into a constant through from_int. insert and extract reuse those two
 * methods, going through the Any's own streams.
 */
package org.omg.CosNotifyChannelAdmin;
/**
 * Generated from IDL enum "ProxyType".
 */

public abstract class ProxyTypeHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(ProxyTypeHelper.class)
			{
				if (_type == null)
				{
					// The names must stay in code order, since position 0 is PUSH_ANY and position
					// 7 is PULL_TYPED.
					_type = org.omg.CORBA.ORB.init().create_enum_tc(org.omg.CosNotifyChannelAdmin.ProxyTypeHelper.id(),"ProxyType",new String[]{"PUSH_ANY","PULL_ANY","PUSH_STRUCTURED","PULL_STRUCTURED","PUSH_SEQUENCE","PULL_SEQUENCE","PUSH_TYPED","PULL_TYPED"});
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyChannelAdmin.ProxyType s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, s);
		// The value is written to a scratch stream and then read back into the Any together with
		// the enum TypeCode.
		any.read_value(out.create_input_stream(), type());
	}

	public static org.omg.CosNotifyChannelAdmin.ProxyType extract (final org.omg.CORBA.Any any)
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
				// The stream is closed even when read throws; an IOException from close becomes a
				// RuntimeException.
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
		return "IDL:omg.org/CosNotifyChannelAdmin/ProxyType:1.0";
	}
	public static ProxyType read (final org.omg.CORBA.portable.InputStream in)
	{
		// An unknown long from the stream, such as 9, makes from_int throw BAD_PARAM.
		return ProxyType.from_int(in.read_long());
	}

	public static void write (final org.omg.CORBA.portable.OutputStream out, final ProxyType s)
	{
		out.write_long(s.value());
	}
}
