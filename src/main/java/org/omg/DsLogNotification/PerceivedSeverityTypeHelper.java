package org.omg.DsLogNotification;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Helper for the IDL alias "PerceivedSeverityType".
 */

public final class PerceivedSeverityTypeHelper
{
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}


	/**
	 * Unsigned 16-bit severity read into a signed short; values above 32767 come back negative.
	 */
	public static short read (InputStream in)
	{
			return in.read_ushort();
	}

	/**
	 * Writes the low 16 bits unchanged, so negative shorts go out as values from 32768 to 65535.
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
		// The alias TypeCode is set before the value so receivers see PerceivedSeverityType.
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
	 *	Return the aliased TypeCode for PerceivedSeverityType.
	 */
	public static TypeCode type()
	{
		if (_type == null) 
		{
			// type not yet initialized
			synchronized(TypeCode.class)
			{
				// Second check under the lock, so only one thread builds the alias.
				if (_type == null) 
				{
					TypeCode code;
					code = _orb().get_primitive_tc(TCKind.tk_ushort);
					_type = _orb().create_alias_tc (PerceivedSeverityTypeHelper.id(),"PerceivedSeverityType",code);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
			return "IDL:omg.org/DsLogNotification/PerceivedSeverityType:1.0";
	}


}
