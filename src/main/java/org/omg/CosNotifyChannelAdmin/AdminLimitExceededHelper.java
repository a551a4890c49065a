/*
 * Marshals AdminLimitExceeded exceptions. write emits the repository id and then the
 * admin_property_err struct through AdminLimitHelper. read checks that id and then reads the
 * struct back in the same order. The TypeCode is built once, on the first call to type(), under
 * the class lock.
 */
package org.omg.CosNotifyChannelAdmin;


/**
 * Generated from IDL exception "AdminLimitExceeded".
 */

public abstract class AdminLimitExceededHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(AdminLimitExceededHelper.class)
			{
				if (_type == null)
				{
					// AdminLimit's struct layout is repeated inline here, a string-alias name and
					// an any-typed value, rather than taken from AdminLimitHelper.type().
					_type = org.omg.CORBA.ORB.init().create_exception_tc(org.omg.CosNotifyChannelAdmin.AdminLimitExceededHelper.id(),"AdminLimitExceeded",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("admin_property_err", org.omg.CORBA.ORB.init().create_struct_tc(org.omg.CosNotifyChannelAdmin.AdminLimitHelper.id(),"AdminLimit",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("name", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.PropertyNameHelper.id(), "PropertyName",org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.IstringHelper.id(), "Istring",org.omg.CORBA.ORB.init().create_string_tc(0))), null),new org.omg.CORBA.StructMember("value", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.PropertyValueHelper.id(), "PropertyValue",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any)), null)}), null)});
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyChannelAdmin.AdminLimitExceeded s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, s);
		// The Any gets its value by reading back what write produced, paired with type().
		any.read_value(out.create_input_stream(), type());
	}

	public static org.omg.CosNotifyChannelAdmin.AdminLimitExceeded extract (final org.omg.CORBA.Any any)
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
				// Runs after read returns or throws; an IOException from close surfaces as a
				// RuntimeException instead of the read result.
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
		return "IDL:omg.org/CosNotifyChannelAdmin/AdminLimitExceeded:1.0";
	}
	public static org.omg.CosNotifyChannelAdmin.AdminLimitExceeded read (final org.omg.CORBA.portable.InputStream in)
	{
		String id = in.read_string();
		// Any other leading id fails with MARSHAL before the struct is read.
		if (!id.equals(id())) throw new org.omg.CORBA.MARSHAL("wrong id: " + id);
		org.omg.CosNotifyChannelAdmin.AdminLimit x0;
		x0=org.omg.CosNotifyChannelAdmin.AdminLimitHelper.read(in);
		// The id read from the stream becomes the exception message.
		final org.omg.CosNotifyChannelAdmin.AdminLimitExceeded result = new org.omg.CosNotifyChannelAdmin.AdminLimitExceeded(id, x0);
		return result;
	}
	public static void write (final org.omg.CORBA.portable.OutputStream out, final org.omg.CosNotifyChannelAdmin.AdminLimitExceeded s)
	{
		out.write_string(id());
		org.omg.CosNotifyChannelAdmin.AdminLimitHelper.write(out,s.admin_property_err);
	}
}
