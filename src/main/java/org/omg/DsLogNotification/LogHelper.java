package org.omg.DsLogNotification;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Helper for the IDL alias "Log".
 */

public final class LogHelper
{
	/**
	 * Alias code cached after the first call to type().
	 */
	private static TypeCode _type;
	private static ORB _orb()
	{
		return ORB.init();
	}


	/**
	 * Delegates to the DsLogAdmin helper, so this alias shares the wire format of the Log object
	 * reference.
	 */
	public static org.omg.DsLogAdmin.Log read (InputStream in)
	{
			return org.omg.DsLogAdmin.LogHelper.read(in);
	}

	public static void write(OutputStream _out, org.omg.DsLogAdmin.Log _s)
	{
			org.omg.DsLogAdmin.LogHelper.write(_out,_s);
	}

	/**
	 * insert the given value into the given Any.
	 */
	public static void insert(org.omg.CORBA.Any any, org.omg.DsLogAdmin.Log tValue)
	{
		// The alias TypeCode is set first so the Any carries the DsLogNotification name.
		any.type(type());
		any.insert_Object(tValue, org.omg.DsLogAdmin.LogHelper.type());
	}

	/**
	 * extract the given value from the given Any.
	 *
	 * @return the extracted value
	 */
	public static org.omg.DsLogAdmin.Log extract(org.omg.CORBA.Any any)
	{
		// Narrows the extracted reference to Log; a reference of another interface does not
		// narrow.
		return org.omg.DsLogAdmin.LogHelper.narrow(any.extract_Object());
	}

	/**
	 *	Return the aliased TypeCode for Log.
	 */
	public static TypeCode type()
	{
		if (_type == null) 
		{
			// type not yet initialized
			synchronized(TypeCode.class)
			{
				if (_type == null) 
				{
					TypeCode code;
					// The aliased code is the DsLogAdmin Log interface TypeCode, so both names
					// describe the same object type.
					code = org.omg.DsLogAdmin.LogHelper.type();
					_type = _orb().create_alias_tc (LogHelper.id(),"Log",code);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
			return "IDL:omg.org/DsLogNotification/Log:1.0";
	}


}
