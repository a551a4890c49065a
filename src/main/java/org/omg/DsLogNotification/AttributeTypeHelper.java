package org.omg.DsLogNotification;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Helper for the IDL alias "AttributeType".
 */

public final class AttributeTypeHelper
{
	/**
	 * Built once by type() and shared by every caller after that.
	 */
	private static TypeCode _type;
	/**
	 * Returns the singleton ORB from the no-argument init, so no application ORB is needed just to
	 * build TypeCodes.
	 */
	private static ORB _orb()
	{
		return ORB.init();
	}


	/**
	 * IDL unsigned short read into a signed Java short, so wire values above 32767 come back
	 * negative, e.g. 65535 becomes -1.
	 */
	public static short read (InputStream in)
	{
			return in.read_ushort();
	}

	/**
	 * Writes the low 16 bits unchanged, so -1 goes out as 65535.
	 */
	public static void write(OutputStream _out, short _s)
	{
			_out.write_ushort(_s);
	}

	/**
	 * insert the given value into the given Any.
	 */
	public static void insert(org.omg.CORBA.Any any, short tValue)
	{
		// The alias TypeCode is set before the value, so receivers see AttributeType and not a
		// bare unsigned short.
		any.type(type());
		any.insert_ushort(tValue);
	}

	/**
	 * extract the given value from the given Any.
	 *
	 * @return the extracted value
	 */
	public static short extract(org.omg.CORBA.Any any)
	{
		return any.extract_ushort();
	}

	/**
	 *	Return the aliased TypeCode for AttributeType.
	 */
	public static TypeCode type()
	{
		if (_type == null) 
		{
			// type not yet initialized
			synchronized(TypeCode.class)
			{
				// Checked again under the lock because another thread may have built the code
				// while this one waited.
				if (_type == null) 
				{
					TypeCode code;
					code = _orb().get_primitive_tc(TCKind.tk_ushort);
					_type = _orb().create_alias_tc (AttributeTypeHelper.id(),"AttributeType",code);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
			return "IDL:omg.org/DsLogNotification/AttributeType:1.0";
	}


}
