/*
 * Handles ServiceID, an alias of unsigned long held in a Java int: values go into Any values and
 * streams as ulong, and type() builds and caches the alias TypeCode.
 */
package org.omg.IOP;

public final class ServiceIDHelper
{
	public static void insert (org.omg.CORBA.Any any,
		int info_)
	{
		any.type (type ());
		any.insert_ulong (info_);
	}
	public static int extract
		(org.omg.CORBA.Any any)
	{
		return any.extract_ulong ();
	}
	private static org.omg.CORBA.TypeCode _type;
	public static org.omg.CORBA.TypeCode type ()
	{
		if ( _type == null )
		{
			synchronized ( org.omg.CORBA.TypeCode.class )
			{
				if ( _type == null )
				{
					final org.omg.CORBA.TypeCode arg0
						= _orb ().get_primitive_tc
						(org.omg.CORBA.TCKind.tk_ulong);
					_type = _orb ().create_alias_tc
						(id (), "ServiceID", arg0);
				}
			}
		}
		return _type;
	}
	public static String id() { return _id; }
	public static void write
		(org.omg.CORBA.portable.OutputStream os, int info_)
	{
		// Java int has no unsigned form, so ids above 2147483647 appear here as negative ints
		// while keeping the same 32 bits on the wire.
		os.write_ulong (info_);
	}
	public static int read
		(org.omg.CORBA.portable.InputStream is)
	{
		int info = is.read_ulong ();
		return info;
	}
	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}
	private static final String _id = "IDL:omg.org/IOP_STD/ServiceID:1.0";
}
