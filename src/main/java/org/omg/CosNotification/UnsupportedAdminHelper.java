/*
 * Marshals UnsupportedAdmin exceptions to and from CDR streams and Any values, and builds their
 * TypeCode on first use. write puts the repository id string first and the admin_err sequence
 * after it, and read expects that same order, refusing a stream whose leading id differs. insert
 * and extract go through write and read, so the bytes an Any holds match the TypeCode that type()
 * describes.
 */
package org.omg.CosNotification;


/**
 * Generated from IDL exception "UnsupportedAdmin".
 */

public abstract class UnsupportedAdminHelper
{
	/**
	 * Cached TypeCode; volatile so the double-checked locking in type() hands other threads a
	 * fully built value.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(UnsupportedAdminHelper.class)
			{
				if (_type == null)
				{
					// The whole nested shape is spelled out inline: one member, a sequence alias
					// of PropertyError structs, each with a seven-label enum code, a string-alias
					// name and a PropertyRange of two any-typed values.
					_type = org.omg.CORBA.ORB.init().create_exception_tc(org.omg.CosNotification.UnsupportedAdminHelper.id(),"UnsupportedAdmin",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("admin_err", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.PropertyErrorSeqHelper.id(), "PropertyErrorSeq",org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().create_struct_tc(org.omg.CosNotification.PropertyErrorHelper.id(),"PropertyError",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("code", org.omg.CORBA.ORB.init().create_enum_tc(org.omg.CosNotification.QoSError_codeHelper.id(),"QoSError_code",new String[]{"UNSUPPORTED_PROPERTY","UNAVAILABLE_PROPERTY","UNSUPPORTED_VALUE","UNAVAILABLE_VALUE","BAD_PROPERTY","BAD_TYPE","BAD_VALUE"}), null),new org.omg.CORBA.StructMember("name", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.PropertyNameHelper.id(), "PropertyName",org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.IstringHelper.id(), "Istring",org.omg.CORBA.ORB.init().create_string_tc(0))), null),new org.omg.CORBA.StructMember("available_range", org.omg.CORBA.ORB.init().create_struct_tc(org.omg.CosNotification.PropertyRangeHelper.id(),"PropertyRange",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("low_val", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.PropertyValueHelper.id(), "PropertyValue",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any)), null),new org.omg.CORBA.StructMember("high_val", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.PropertyValueHelper.id(), "PropertyValue",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any)), null)}), null)}))), null)});
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotification.UnsupportedAdmin s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, s);
		// The value is first written to a scratch stream, then the Any reads it back paired with
		// type(), so it holds both the bytes and their TypeCode.
		any.read_value(out.create_input_stream(), type());
	}

	public static org.omg.CosNotification.UnsupportedAdmin extract (final org.omg.CORBA.Any any)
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
				// Runs whether read returned or threw; an IOException from close is rethrown as a
				// RuntimeException, which overrides the read result.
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
		return "IDL:omg.org/CosNotification/UnsupportedAdmin:1.0";
	}
	public static org.omg.CosNotification.UnsupportedAdmin read (final org.omg.CORBA.portable.InputStream in)
	{
		String id = in.read_string();
		// Any other leading id means the bytes belong to a different exception, so MARSHAL is
		// raised before the sequence is read.
		if (!id.equals(id())) throw new org.omg.CORBA.MARSHAL("wrong id: " + id);
		org.omg.CosNotification.PropertyError[] x0;
		x0 = org.omg.CosNotification.PropertyErrorSeqHelper.read(in);
		final org.omg.CosNotification.UnsupportedAdmin result = new org.omg.CosNotification.UnsupportedAdmin(id, x0);
		return result;
	}
	public static void write (final org.omg.CORBA.portable.OutputStream out, final org.omg.CosNotification.UnsupportedAdmin s)
	{
		out.write_string(id());
		org.omg.CosNotification.PropertyErrorSeqHelper.write(out,s.admin_err);
	}
}
