/*
 * Marshals ListenPointList, a CDR sequence of ListenPoint: a long length prefix followed by each
 * element written through ListenPointHelper. Its TypeCode is an alias named ListenPointList over
 * an unbounded sequence of ListenPointHelper.type(). It is built once under a lock on
 * TypeCode.class and cached in _type.
 */
package com.mivotro.vbroker.HIOP;

import org.omg.CORBA.TypeCode;

public final class ListenPointListHelper
{
	private static org.omg.CORBA.TypeCode _type;

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	/**
	 * This one zero-length array is returned for every empty sequence that is read.
	 */
	public static final com.mivotro.vbroker.HIOP.ListenPoint EMPTY_LIST[] = new com.mivotro.vbroker.HIOP.ListenPoint[0];

	public static com.mivotro.vbroker.HIOP.ListenPoint[] read(org.omg.CORBA.portable.InputStream in)
	{
		int len = in.read_long();
		// A negative length, such as -1 read from a corrupt stream, raises MARSHAL before any
		// element is read.
		if (len < 0)
		{
			throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
		}
		com.mivotro.vbroker.HIOP.ListenPoint[] ret = null;
		if (len != 0)
		{
			java.util.List<com.mivotro.vbroker.HIOP.ListenPoint> list =
				new java.util.ArrayList<com.mivotro.vbroker.HIOP.ListenPoint>();
			// Elements are collected in a list and copied into an array only after all len reads
			// succeed.
			for (int i = 0; i < len; i++)
			{
				list.add(com.mivotro.vbroker.HIOP.ListenPointHelper.read(in));
			}
			ret = list.toArray(new com.mivotro.vbroker.HIOP.ListenPoint[list.size()]);
		} else
			ret = EMPTY_LIST;
		return ret;
	}

	public static void write(
		org.omg.CORBA.portable.OutputStream out,
		com.mivotro.vbroker.HIOP.ListenPoint[] s)
	{
		// A null array, or a null element, raises BAD_PARAM. A null element is found only after
		// the length and any earlier elements have already been written to out.
		if (s == null)
		{
			throw new org.omg.CORBA.BAD_PARAM("Null parameter");
		}
		out.write_long(s.length);
		for (int i = 0; i < s.length; i++)
		{
			if (s[i] == null)
			{
				throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
			}
			com.mivotro.vbroker.HIOP.ListenPointHelper.write(out, s[i]);
		}
	}

	public static void insert(
		org.omg.CORBA.Any a,
		com.mivotro.vbroker.HIOP.ListenPoint[] s)
	{
		// The alias TypeCode is set on the Any before the holder is inserted.
		a.type(type());
		a.insert_Streamable(new com.mivotro.vbroker.HIOP.ListenPointListHolder(s));
	}

	public static com.mivotro.vbroker.HIOP.ListenPoint[] extract(org.omg.CORBA.Any a)
	{
		if (a instanceof com.mivotro.vbroker.CORBA.Any)
		{
			com.mivotro.vbroker.HIOP.ListenPointListHolder result =
				new com.mivotro.vbroker.HIOP.ListenPointListHolder();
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
					// A bound of 0 makes the sequence unbounded.
					org.omg.CORBA.TypeCode seq =
			_orb().create_sequence_tc(
							0,
							com.mivotro.vbroker.HIOP.ListenPointHelper.type());
					_type =
			_orb().create_alias_tc(
							id(),
							"ListenPointList",
							seq);
				}
			}
		}
		return _type;
	}
	public static String id()
	{
		return "IDL:mivotro.com/HIOP/ListenPointList:1.0";
	}
}
