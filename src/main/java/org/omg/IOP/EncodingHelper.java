/*
 * Converts Encoding structs, a format short and two octet version numbers, to and from Any values
 * and portable streams. write and read handle the fields in the fixed order format, major_version,
 * minor_version, which matches the member order that type() declares. type() builds the struct
 * TypeCode once, taking the format member from EncodingFormatHelper.
 */
package org.omg.IOP;

public final class EncodingHelper
{
	public static void insert (org.omg.CORBA.Any any,
		Encoding info_)
	{
		any.insert_Streamable
			(new org.omg.IOP.
			EncodingHolder (info_));
	}
	public static Encoding extract
		(org.omg.CORBA.Any any)
	{
		final Encoding arg;
		// The implementation's own Any subclass extracts directly into a Holder; any other Any is
		// decoded by running read over its input stream.
		if ( any instanceof com.mivotro.vbroker.CORBA.Any )
		{
			EncodingHolder h = new org.omg.IOP.
				EncodingHolder ();
			(( com.mivotro.vbroker.CORBA.Any ) any).extract_Streamable (h);
			arg = h.value;
		}
		else
		{
			arg = read (any.create_input_stream ());
		}
		return arg;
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
					// A reentrant call made while the members are being built gets a recursive
					// TypeCode for this id instead of looping.
					if ( _initializing )
					{
						return _orb ().create_recursive_tc (id ());
					}
					_initializing = true;
					org.omg.CORBA.StructMember arg0 [] =
						new org.omg.CORBA.StructMember [3];
					arg0[0] = new org.omg.CORBA.StructMember (
							"format",
							org.omg.IOP.
							EncodingFormatHelper.type (),
							null
							);
					arg0[1] = new org.omg.CORBA.StructMember (
							"major_version",
							_orb ().get_primitive_tc (
							org.omg.CORBA.TCKind.tk_octet),
							null
							);
					arg0[2] = new org.omg.CORBA.StructMember (
							"minor_version",
							_orb ().get_primitive_tc (
							org.omg.CORBA.TCKind.tk_octet),
							null
							);
					_type = _orb ().create_struct_tc
						(id (), "Encoding", arg0);
					_initializing = false;
				}
			}
		}
		return _type;
	}
	public static String id() { return _id; }
	public static void write
		(org.omg.CORBA.portable.OutputStream os, Encoding
		 info_)
	{
		// The wire form is one short followed by two octets, and format uses the same plain
		// write_short as EncodingFormatHelper.write.
		os.write_short (info_.format);
		os.write_octet (info_.major_version);
		os.write_octet (info_.minor_version);
	}
	public static Encoding read
		(org.omg.CORBA.portable.InputStream is)
	{
		Encoding info = new Encoding ();
		// The stream carries no field names, so reads must follow the write order exactly.
		info.format = is.read_short ();
		info.major_version = is.read_octet ();
		info.minor_version = is.read_octet ();
		return info;
	}
	private static org.omg.CORBA.ORB _orb() {
		return org.omg.CORBA.ORB.init();
	}
	private static boolean _initializing = false;
	private static final String _id = "IDL:omg.org/IOP_STD/Encoding:1.0";
}
