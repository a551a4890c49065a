package org.omg.DsLogNotification;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Helper for the IDL alias "StateType".
 */

public final class StateTypeHelper
{
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}


	/**
	 * Unsigned 16-bit state read into a signed short; 65535 comes back as -1.
	 */
	public static short read (InputStream in)
	{
			return in.read_ushort();
	}

	public static void write(OutputStream _out, short _s)
	{
			_out.write_ushort(_s);
	}

	/**
	 * insert the given value into the given Any.
	 */
	public static void insert(org.omg.CORBA.Any any, short tValue)
	{
		// The alias TypeCode is set before the value so receivers see StateType.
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
	 *	Return the aliased TypeCode for StateType.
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
					_type = _orb().create_alias_tc (StateTypeHelper.id(),"StateType",code);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
			return "IDL:omg.org/DsLogNotification/StateType:1.0";
	}


}
