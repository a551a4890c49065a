/*
 * Maps the FirewallProfileId alias, an IDL unsigned long, onto a Java int for stream and Any
 * marshalling, and builds its alias TypeCode once under the TypeCode class lock.
 */
package org.omg.Firewall;

import org.omg.CORBA.ORB;

/** 
 *	Generated from IDL definition of alias "FirewallProfileId"
 *	 This is an alias for an IDL base type
 */

public final class FirewallProfileIdHelper
{

	private static ORB _orb()
	{
		return ORB.init();
	}

    /**
     * The unsigned value keeps its 32 bits in a signed int, so wire values from 2147483648 upward
     * read as negative.
     */
    public static int read(org.omg.CORBA.portable.InputStream in)
    {
        int _result;
        _result = in.read_ulong();
        return _result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, int s)
    {
        out.write_ulong(s);
    }

    public static void insert(org.omg.CORBA.Any any, int s)
    {
        // Sets the alias TypeCode before inserting, so the Any reports FirewallProfileId and not a
        // bare unsigned long.
        any.type(type());
        any.insert_ulong(s);
    }

    public static int extract(org.omg.CORBA.Any any)
    {
        return any.extract_ulong();
    }

	private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
        synchronized ( org.omg.CORBA.TypeCode.class )
        {
            if (_type == null)
            {
                org.omg.CORBA.TypeCode _aliasType = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong);
                // Cached after the first call, so the ORB is only asked once.
                _type = _orb().create_alias_tc(id(), "FirewallProfileId", _aliasType);
            }
            return _type;
        }
    }

    public static String id()
    {
    	String _id = "IDL:org.omg/Firewall/FirewallProfileId:1.0";
    	return _id;
    }
}
