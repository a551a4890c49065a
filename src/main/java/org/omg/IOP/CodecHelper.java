/*
 * Helper for the local Codec interface: narrow and extract accept only objects that already
 * implement Codec, and every stream read or write throws MARSHAL because a local object cannot
 * cross a stream. The TypeCode is a local-interface TypeCode, built once through the ORB
 * implementation's own ORB class and cached.
 */
package org.omg.IOP;

public final class CodecHelper
{
	public static org.omg.IOP.Codec narrow
		(org.omg.CORBA.Object arg)
	{
		// null narrows to null; a non-null object that is not a Codec raises BAD_PARAM, and no
		// remote narrowing is attempted.
		if (arg == null) return null;
		else if (arg instanceof org.omg.IOP.Codec)
			return (org.omg.IOP.Codec)arg;
		else
			throw new org.omg.CORBA.BAD_PARAM ();
	}
	public java.lang.Object read_Object
		(org.omg.CORBA.portable.InputStream is)
	{
		// The MARSHAL minor code 4 and the COMPLETED_NO status are the same in all four marshal
		// methods.
		throw new org.omg.CORBA.MARSHAL ("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
	public void write_Object
		(org.omg.CORBA.portable.OutputStream os,
		java.lang.Object obj)
	{
		throw new org.omg.CORBA.MARSHAL ("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
	public java.lang.String get_id () { return id(); }
	public org.omg.CORBA.TypeCode get_type ()
		{ return type(); }
	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}
	public static org.omg.IOP.Codec read
		(org.omg.CORBA.portable.InputStream is)
	{
		throw new org.omg.CORBA.MARSHAL ("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
	public static void write
		(org.omg.CORBA.portable.OutputStream os, org.omg.IOP.Codec
		 obj)
	{
		throw new org.omg.CORBA.MARSHAL ("Local object can't be marshaled!", 4, org.omg.CORBA.CompletionStatus.COMPLETED_NO);
	}
	public static void insert (org.omg.CORBA.Any any,
		org.omg.IOP.Codec obj)
	{
		// insert stores the object reference with the local TypeCode; extract narrows what comes
		// back, so a non-Codec object there raises BAD_PARAM.
		any.insert_Object (obj, type());
	}
	public static org.omg.IOP.Codec extract
		(org.omg.CORBA.Any any)
	{
		return narrow (any.extract_Object ());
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
					// The cast requires the ORB from ORB.init() to be that implementation's ORB
					// class; any other ORB throws ClassCastException here.
					_type = (( com.mivotro.vbroker.CORBA.ORB ) _orb ()).create_local_interface_tc (id(), "Codec");
				}
			}
		}
		return _type;
	}
	public static String id() { return _id; }
	private static final String _id = "IDL:omg.org/IOP_STD/Codec:1.0";
}
