/*
 * Marshals the NotConnected exception, which has no members, so its wire form is only the
 * repository id string. write emits that id, and read checks it and builds the exception. insert
 * and extract route the same encoding through an Any, with type supplying the member-less
 * exception TypeCode.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL exception "NotConnected".
 */

public abstract class NotConnectedHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(NotConnectedHelper.class)
			{
				if (_type == null)
				{
					_type = org.omg.CORBA.ORB.init().create_exception_tc(org.omg.CosNotifyChannelAdmin.NotConnectedHelper.id(),"NotConnected",new org.omg.CORBA.StructMember[0]);
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyChannelAdmin.NotConnected s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, s);
		// read_value stores the marshalled bytes in the Any together with the TypeCode from
		// type().
		any.read_value(out.create_input_stream(), type());
	}

	public static org.omg.CosNotifyChannelAdmin.NotConnected extract (final org.omg.CORBA.Any any)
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
			// An exception thrown here replaces any exception that read raised.
			throw new RuntimeException("Unexpected exception " + e.toString() );
			}
		}
	}

	public static String id()
	{
		return "IDL:omg.org/CosNotifyChannelAdmin/NotConnected:1.0";
	}
	public static org.omg.CosNotifyChannelAdmin.NotConnected read (final org.omg.CORBA.portable.InputStream in)
	{
		String id = in.read_string();
		// Any id other than this exception's own, such as another exception's id, is rejected with
		// MARSHAL before an object is built.
		if (!id.equals(id())) throw new org.omg.CORBA.MARSHAL("wrong id: " + id);
		final org.omg.CosNotifyChannelAdmin.NotConnected result = new org.omg.CosNotifyChannelAdmin.NotConnected(id);
		return result;
	}
	public static void write (final org.omg.CORBA.portable.OutputStream out, final org.omg.CosNotifyChannelAdmin.NotConnected s)
	{
		out.write_string(id());
	}
}
