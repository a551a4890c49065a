/*
 * Marshalling support for ConstraintNotFound, whose wire form is its repository id followed by one
 * ConstraintID value encoded as a CORBA long. read checks the id before reading the value; write
 * emits both in the same order. type() builds the TypeCode once, with the member typed as an alias
 * of long, and insert and extract route an Any through write and read.
 */
package org.omg.CosNotifyFilter;


/**
 * Generated from IDL exception "ConstraintNotFound".
 */

public abstract class ConstraintNotFoundHelper
{
	/**
	 * volatile so that the TypeCode assigned inside the synchronized block is seen fully built by
	 * threads reading it without the lock.
	 */
	private volatile static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if (_type == null)
		{
			synchronized(ConstraintNotFoundHelper.class)
			{
				if (_type == null)
				{
					// The single member, id, is described as the ConstraintID alias over tk_long,
					// matching the int written by write.
					_type = org.omg.CORBA.ORB.init().create_exception_tc(org.omg.CosNotifyFilter.ConstraintNotFoundHelper.id(),"ConstraintNotFound",new org.omg.CORBA.StructMember[]{new org.omg.CORBA.StructMember("id", org.omg.CORBA.ORB.init().create_alias_tc(org.omg.CosNotifyFilter.ConstraintIDHelper.id(), "ConstraintID",org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long)), null)});
				}
			}
		}
		return _type;
	}

	public static void insert (final org.omg.CORBA.Any any, final org.omg.CosNotifyFilter.ConstraintNotFound s)
	{
		org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
		write(out, s);
		any.read_value(out.create_input_stream(), type());
	}

	public static org.omg.CosNotifyFilter.ConstraintNotFound extract (final org.omg.CORBA.Any any)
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
		return "IDL:omg.org/CosNotifyFilter/ConstraintNotFound:1.0";
	}
	public static org.omg.CosNotifyFilter.ConstraintNotFound read (final org.omg.CORBA.portable.InputStream in)
	{
		String id = in.read_string();
		// A mismatched id fails with MARSHAL before any member is read.
		if (!id.equals(id())) throw new org.omg.CORBA.MARSHAL("wrong id: " + id);
		int x0;
		// The member follows the id string, so it must be read after the check above.
		x0=in.read_long();
		final org.omg.CosNotifyFilter.ConstraintNotFound result = new org.omg.CosNotifyFilter.ConstraintNotFound(id, x0);
		return result;
	}
	public static void write (final org.omg.CORBA.portable.OutputStream out, final org.omg.CosNotifyFilter.ConstraintNotFound s)
	{
		out.write_string(id());
		// s.id is the member value, written after the repository id in the order read expects.
		out.write_long(s.id);
	}
}
