/*
 * Marshals BiDirIIOPServiceContext to and from CORBA streams and Anys, and builds its TypeCode.
 * The struct's single member, listen_points, is read and written through ListenPointListHelper.
 */
package com.mivotro.vbroker.IIOP;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class BiDirIIOPServiceContextHelper
{
	private static ORB _orb()
	{
		return ORB.init();
	}
	
	private static boolean _initializing = false;
	
	public static BiDirIIOPServiceContext read(InputStream istream)
	{
		BiDirIIOPServiceContext result = new BiDirIIOPServiceContext();
		result.listen_points = ListenPointListHelper.read(istream);
		return result;
	}
	
	public static void write(OutputStream _os, BiDirIIOPServiceContext s)
	{
		ListenPointListHelper.write(_os, s.listen_points);
	}
	
	
	public static void insert(Any any, BiDirIIOPServiceContext s)
	{
		any.insert_Streamable(new BiDirIIOPServiceContextHolder(s));
	}
	
	public static BiDirIIOPServiceContext extract(Any any)
	{
		BiDirIIOPServiceContext result = null;
		// The vendor Any can hand back the stored holder directly. Any other Any is decoded by
		// reading its input stream.
		if (any instanceof com.mivotro.vbroker.CORBA.Any)
		{
			BiDirIIOPServiceContextHolder h = new BiDirIIOPServiceContextHolder();
			((com.mivotro.vbroker.CORBA.Any)any).extract_Streamable(h);
			result = h.value;
		}
		else
		{
			result = read(any.create_input_stream());
		}
		return result;
	}
	
	private static TypeCode _type;
	
	public static TypeCode type()
	{
		if (_type == null)
		{
			synchronized (TypeCode.class)
			{
				if (_type == null)
				{
					// _initializing is set only while this thread builds the TypeCode under the
					// lock. Because the synchronized lock is re-entrant, a nested type() call made
					// during that build gets a recursive TypeCode by repository id instead of
					// looping.
					if (_initializing)
					{
						return _orb().create_recursive_tc(id());
					}
					else
					{
						_initializing = true;
						StructMember[] _members = new StructMember[1];
						_members[0] = new StructMember(
							"listen_points", ListenPointListHelper.type(), null);
						_type = _orb().create_struct_tc(
							id(), "BiDirIIOPServiceContext", _members);
						_initializing = false;
					}
				}
			}
		}
		return _type;
	}
	
	public static String id()
	{
		return "IDL:mivotro.com/IIOP/BiDirIIOPServiceContext:1.0";
	}
}
