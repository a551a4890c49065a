/*
 * Marshals the PublishSubscribeDesc alias, whose type code defines it as a sequence of octets,
 * held in Java as a byte array. read and write hand the work to the standard octet-sequence
 * helper. insert and extract move the array in and out of an Any through an octet-sequence holder.
 * type() builds the alias type code on first use, names it with the repository id from id(), and
 * caches it for later calls.
 */
package com.mivotro.vbroker.PortableServerExt;

/**
 * Helper class for : PublishSubscribeDesc
 * 
 */
public final class PublishSubscribeDescHelper
{
	public PublishSubscribeDescHelper()
	{
	}

	private static org.omg.CORBA.ORB _orb()
	{
		return org.omg.CORBA.ORB.init();
	}

	public static final byte EMPTY_LIST[] = {};

	public static byte[] read(org.omg.CORBA.portable.InputStream _in)
	{
		return org.omg.CORBA.OctetSequenceHelper.read(_in);
	}

	public static void write(org.omg.CORBA.portable.OutputStream _out, byte value[])
	{
		org.omg.CORBA.OctetSequenceHelper.write(_out, value);
	}

	public static void insert(org.omg.CORBA.Any _anyval, byte value[])
	{
		_anyval.type(type());
		org.omg.CORBA.TypeCode _obj_tc = org.omg.CORBA.OctetSequenceHelper.type();
		_anyval.type(_obj_tc);
		org.omg.CORBA.portable.Streamable _value = new org.omg.CORBA.OctetSequenceHolder(value);
		_anyval.insert_Streamable(_value);
	}

	public static byte[] extract(org.omg.CORBA.Any _type)
	{
		byte result[];
		// The broker's own Any subclass can give the bytes back through a holder. Any other Any is
		// decoded by reading an octet sequence from its input stream, which yields the same byte
		// array.
		if(_type instanceof com.mivotro.vbroker.CORBA.Any)
		{
			org.omg.CORBA.OctetSequenceHolder oValue = new org.omg.CORBA.OctetSequenceHolder();
			((com.mivotro.vbroker.CORBA.Any) _type).extract_Streamable(oValue);
			result = oValue.value;
		}
		else
		{
			result = org.omg.CORBA.OctetSequenceHelper.read(_type.
			                                                create_input_stream());
		}
		return result;
	}

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type()
	{
		if(_type == null)
		{
			synchronized(org.omg.CORBA.TypeCode.class)
			{
				if(_type == null)
				{
					org.omg.CORBA.TypeCode _seq_tc = org.omg.CORBA.OctetSequenceHelper.type();
					_type = _orb().create_alias_tc(id(), "PublishSubscribeDesc", _seq_tc);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
		return _id;
	}

	private static final String _id = "IDL:mivotro.com/PortableServerExt/PublishSubscribeDesc:1.0";

}
