/*
 * Maps the EncodingFormat alias of short to Any values and streams: insert sets the alias TypeCode
 * before storing the value, and read and write pass a single short straight through.
 */
package org.omg.IOP;

public final class EncodingFormatHelper
{
	public static void insert (org.omg.CORBA.Any any,
		short info_)
	{
		any.type (type ());
		any.insert_short (info_);
	}
	public static short extract
		(org.omg.CORBA.Any any)
	{
		return any.extract_short ();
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
					// The alias named EncodingFormat wraps the primitive short TypeCode, and it is
					// created once and cached.
					final org.omg.CORBA.TypeCode arg0
						= _orb ().get_primitive_tc
						(org.omg.CORBA.TCKind.tk_short);
					_type = _orb ().create_alias_tc
						(id (), "EncodingFormat", arg0);
				}
			}
		}
		return _type;
	}
	public static String id() { return _id; }
	public static void write
		(org.omg.CORBA.portable.OutputStream os, short info_)
	{
		os.write_short (info_);
	}
	public static short read
		(org.omg.CORBA.portable.InputStream is)
	{
		short info = is.read_short ();
		return info;
	}
	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}
	private static final String _id = "IDL:omg.org/IOP_STD/EncodingFormat:1.0";
}
