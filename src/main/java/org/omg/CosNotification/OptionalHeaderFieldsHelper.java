/*
 * Marshals the OptionalHeaderFields alias, a sequence of Property name/value pairs, to and from
 * CDR streams and Any values. Reading and writing are handed straight to PropertySeqHelper, so the
 * wire layout is the same as PropertySeq. Only the TypeCode and repository id differ: this alias
 * is wrapped as an outer layer around PropertySeq. The TypeCode is built once, on first use, and
 * cached in a static field that all callers share.
 */
package org.omg.CosNotification;

/**
 * Generated from IDL alias "OptionalHeaderFields".
 */

public abstract class OptionalHeaderFieldsHelper
{
	/**
	 * Cached TypeCode. It is volatile so that the double-checked initialisation in type() hands a
	 * fully built object to other threads.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;

	public static void insert (org.omg.CORBA.Any any, org.omg.CosNotification.Property[] s)
	{
		any.type (type ());
		write (any.create_output_stream (), s);
	}

	public static org.omg.CosNotification.Property[] extract (final org.omg.CORBA.Any any)
	{
		// An Any with a tk_null TypeCode holds no value, so it is rejected before any stream is
		// read.
		if ( any.type().kind() == org.omg.CORBA.TCKind.tk_null)
		{
			throw new org.omg.CORBA.BAD_OPERATION ("Can't extract from Any with null type.");
		}
		return read (any.create_input_stream ());
	}

	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(OptionalHeaderFieldsHelper.class)
			{
				if (_type == null)
				{
					// The TypeCode nests three levels: the OptionalHeaderFields alias, over the
					// PropertySeq alias, over an unbounded (bound 0) sequence of the Property
					// struct, whose value member is a tk_any.
					_type = org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.OptionalHeaderFieldsHelper.id(), "OptionalHeaderFields",org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.PropertySeqHelper.id(), "PropertySeq",org.omg.CORBA.ORB.init().create_sequence_tc(0, org.omg.CORBA.ORB.init().create_struct_tc(org.omg.CosNotification.PropertyHelper.id(),"Property",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("name", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.PropertyNameHelper.id(), "PropertyName",org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.IstringHelper.id(), "Istring",org.omg.CORBA.ORB.init().create_string_tc(0))), null),new org.omg.CORBA.StructMember("value", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotification.PropertyValueHelper.id(), "PropertyValue",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_any)), null)}))));
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:omg.org/CosNotification/OptionalHeaderFields:1.0";
	}
	public static org.omg.CosNotification.Property[] read (final org.omg.CORBA.portable.InputStream _in)
	{
		org.omg.CosNotification.Property[] _result;
		_result = org.omg.CosNotification.PropertySeqHelper.read(_in);
		return _result;
	}

	public static void write (final org.omg.CORBA.portable.OutputStream _out, org.omg.CosNotification.Property[] _s)
	{
		org.omg.CosNotification.PropertySeqHelper.write(_out,_s);
	}
}
