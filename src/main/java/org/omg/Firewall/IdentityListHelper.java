/*
 * Marshals IdentityList, an unbounded sequence of Identity structs, as a length prefix followed by
 * each element through IdentityHelper, and builds its alias TypeCode once under the TypeCode class
 * lock. extract uses the ORB-specific Any's holder path when it can and otherwise re-reads the
 * Any's stream.
 */
package org.omg.Firewall;

import org.omg.CORBA.ORB;

/** 
 *	Generated from IDL definition of alias "IdentityList"
 *	 Note this is an alias for a sequence with boundary 0
 */

public final class IdentityListHelper
{

	private static ORB _orb()
	{
		return ORB.init();
	}
	
	/**
	 * Shared result for every zero-length read, so an empty list does not allocate a new array.
	 */
	public static final Identity[] EMPTY_LIST = new Identity[0];

	public static Identity [] read(org.omg.CORBA.portable.InputStream in)
	{
		Identity []newArray;
		int len0 = in.read_long();
		// A negative prefix gives MARSHAL.
		if (len0 < 0) {
			throw new org.omg.CORBA.MARSHAL("Invalid sequence length: " + len0);
		}
		if (len0 != 0) {
			// Initial capacity is capped at 1024, so a large length prefix does not allocate up
			// front; the list grows as elements are actually read.
			java.util.ArrayList<Identity> list = new java.util.ArrayList<Identity>(Math.min(len0, 1024));
			for (int i=0;i<len0;i++) {
				Identity tmpVal;
					tmpVal = org.omg.Firewall.IdentityHelper.read(in);
				list.add(tmpVal);
			}
			// The list holds exactly len0 elements, so toArray fills and returns the supplied
			// array.
			newArray = list.toArray(new Identity[len0]);
		}
		else newArray = EMPTY_LIST;
		return newArray;
	}

	public static void write(org.omg.CORBA.portable.OutputStream out, Identity []s)
	{
		if (s == null)
		{
			throw new org.omg.CORBA.BAD_PARAM("Null parameter");
		}
		out.write_long(s.length);
		for (int i=0;i<s.length;i++) {
			Identity tmpVal;
			// Any null element gives BAD_PARAM, after the length and earlier elements have already
			// been written.
			if ((s[i]) == null) {
				throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
			}
			tmpVal = s[i];
			org.omg.Firewall.IdentityHelper.write(out, tmpVal);
		}
	}

	public static void insert(org.omg.CORBA.Any any, Identity []s)
	{
		// Sets the alias TypeCode before inserting the holder.
		any.type(type());
        any.insert_Streamable( new org.omg.Firewall.IdentityListHolder( s ) );
	}
	public static Identity [] extract(org.omg.CORBA.Any any)
	{
        if ( any instanceof com.mivotro.vbroker.CORBA.Any )
        {
            com.mivotro.vbroker.CORBA.Any vbAny = ( com.mivotro.vbroker.CORBA.Any )any;
            org.omg.Firewall.IdentityListHolder holder = new org.omg.Firewall.IdentityListHolder();
            vbAny.extract_Streamable( holder );
            return holder.value;
        }
        return read( any.create_input_stream() );
	}

	private static org.omg.CORBA.TypeCode _type;

	public static org.omg.CORBA.TypeCode type()
	{
		synchronized ( org.omg.CORBA.TypeCode.class )
		{
			if (_type == null)
			{
				// The element TypeCode comes from IdentityHelper and is wrapped in an unbounded
				// sequence, then an alias.
				org.omg.CORBA.TypeCode _aliasType = _orb().create_sequence_tc(0, org.omg.Firewall.IdentityHelper.type());
				_type = _orb().create_alias_tc(id(), "IdentityList", _aliasType);
			}
			return _type;
		}
	}

	public static String id()
	{
		String _id = "IDL:org.omg/Firewall/IdentityList:1.0";
		return _id;
	}

}
