/*
 * Marshals the Property struct, a name string followed by an Any value, to and from CDR streams
 * and Any containers. read and write handle the two fields in the same order. insert writes to a
 * scratch stream and has the Any read it back with the struct TypeCode. extract reads straight
 * from the Any's input stream and closes it afterwards. The TypeCode is built on the first call
 * and cached.
 */
package org.omg.CosNotification;


/**
 * Generated from IDL struct "Property".
 */

public abstract class PropertyHelper
{
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(PropertyHelper.class)
			{
				if (_type == null)
				{
					// The value member is typed as the PropertyValue alias of tk_any, so each
					// Property carries its own embedded TypeCode for its value.
					_type = org.omg.CORBA.ORB.init().create_struct_tc(org.omg.CosNotification.PropertyHelper.id(),"Property",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("name", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.PropertyNameHelper.id(), "PropertyName",org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.IstringHelper.id(), "Istring",org.omg.CORBA.ORB.init().create_string_tc(0))), null),new org.omg.CORBA.StructMember("value", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.PropertyValueHelper.id(), "PropertyValue",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any)), null)});
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotification.Property s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, s);
		any.read_value(out.create_input_stream(), type());
	}

	public static org.omg.CosNotification.Property extract (final org.omg.CORBA.Any any)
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
		return "IDL:omg.org/CosNotification/Property:1.0";
	}
	public static org.omg.CosNotification.Property read (final org.omg.CORBA.portable.InputStream in)
	{
		org.omg.CosNotification.Property result = new org.omg.CosNotification.Property();
		result.name=in.read_string();
		// read_any decodes the embedded TypeCode and the value together, so a Property value may
		// be of any IDL type.
		result.value=in.read_any();
		return result;
	}
	public static void write (final org.omg.CORBA.portable.OutputStream out, final org.omg.CosNotification.Property s)
	{
		java.lang.String tmpResult9 = s.name;
out.write_string( tmpResult9 );
		out.write_any(s.value);
	}
}
