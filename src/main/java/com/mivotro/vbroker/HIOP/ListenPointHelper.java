/*
 * Marshals ListenPoint to and from CDR streams and Anys, and builds its CORBA TypeCode lazily.
 * read and write use the field order host, port, path, reserved, which matches the struct members
 * in type(), so changing one requires changing the others. The TypeCode is built once under a lock
 * on TypeCode.class and cached in _type. _orb() gets the singleton ORB from ORB.init() for each
 * TypeCode call.
 */
package com.mivotro.vbroker.HIOP;

import org.omg.CORBA.TypeCode;

public final class ListenPointHelper
{
	private static boolean _initializing = false; // set while the type code is being built
	private static org.omg.CORBA.TypeCode _type;

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static com.mivotro.vbroker.HIOP.ListenPoint read(org.omg.CORBA.portable.InputStream in)
	{
		com.mivotro.vbroker.HIOP.ListenPoint result = new com.mivotro.vbroker.HIOP.ListenPoint();
		result.host = in.read_string();
		// read_ushort yields a Java short, so ports above 32767 come back negative.
		result.port = in.read_ushort();
		result.path = in.read_string();
		result.reserved = in.read_ulong();
		return result;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, com.mivotro.vbroker.HIOP.ListenPoint s)
	{
		out.write_string(s.host);
		out.write_ushort(s.port);
		out.write_string(s.path);
		out.write_ulong(s.reserved);
	}

	public static void insert(
		org.omg.CORBA.Any a,
		com.mivotro.vbroker.HIOP.ListenPoint s)
	{
		a.insert_Streamable(new com.mivotro.vbroker.HIOP.ListenPointHolder(s));
	}

	public static com.mivotro.vbroker.HIOP.ListenPoint extract(org.omg.CORBA.Any a)
	{
		// The package's own Any is read through a holder. Any other Any implementation falls back
		// to decoding its input stream.
		if (a instanceof com.mivotro.vbroker.CORBA.Any)
		{
			com.mivotro.vbroker.HIOP.ListenPointHolder result =
				new com.mivotro.vbroker.HIOP.ListenPointHolder();
			((com.mivotro.vbroker.CORBA.Any)a).extract_Streamable(result);
			return result.value;
		}
		else
		{
			return read(a.create_input_stream());
		}
	}

	public static org.omg.CORBA.TypeCode type()
	{
		if (_type == null)
		{
			synchronized (TypeCode.class)
			{
				if (_type == null)
				{
					// The lock is reentrant, so a nested call from the same thread while the
					// struct is being built gets a recursive TypeCode by repository id instead of
					// recursing forever.
					if (_initializing)
					{
			return _orb().create_recursive_tc(id());
					}
					else
					{
			_initializing = true;
					org.omg.CORBA.StructMember[] int_Members = new org.omg.CORBA.StructMember[4];
					int_Members[0] =
			new org.omg.CORBA.StructMember(
							"host",
							_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
							null);
					int_Members[1] =
			new org.omg.CORBA.StructMember(
							"port",
							_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort),
							null);
					int_Members[2] =
			new org.omg.CORBA.StructMember(
							"path",
							_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
							null);
					int_Members[3] =
			new org.omg.CORBA.StructMember(
							"reserved",
							_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong),
							null);
					_type =
			_orb().create_struct_tc(
							id(),
							"ListenPoint",
							int_Members);
					_initializing = false;
					}
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return "IDL:mivotro.com/HIOP/ListenPoint:1.0";
	}
}
