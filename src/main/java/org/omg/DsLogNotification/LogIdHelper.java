package org.omg.DsLogNotification;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *	Helper for the IDL alias "LogId".
 */

public final class LogIdHelper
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
	 * Unsigned 32-bit id in a signed int; e.g. 4294967295 reads as -1.
	 */
	public static int read (InputStream in)
	{
			return in.read_ulong();
	}

	public static void write(OutputStream _out, int _s)
	{
			_out.write_ulong(_s);
	}

	/**
	 * insert the given value into the given Any.
	 */
	public static void insert(org.omg.CORBA.Any any, int tValue)
	{
		any.type(type());
		// This second call replaces the TypeCode set just above, so the Any ends up typed with the
		// DsLogAdmin LogId code.
		any.type(org.omg.DsLogAdmin.LogIdHelper.type());
		any.insert_ulong(tValue);
	}

	/**
	 * extract the given value from the given Any.
	 *
	 * @return the extracted value
	 */
	public static int extract(org.omg.CORBA.Any any)
	{
		return any.extract_ulong();
	}

	/**
	 *	Return the aliased TypeCode for LogId.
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
					// Aliases the DsLogAdmin LogId code, so ids keep the same representation in
					// both modules.
					code = org.omg.DsLogAdmin.LogIdHelper.type();
					_type = _orb().create_alias_tc (LogIdHelper.id(),"LogId",code);
				}
			}
		}
		return _type;
	}

	public static String id()
	{
			return "IDL:omg.org/DsLogNotification/LogId:1.0";
	}


}
