/*
 * Maps the IdTag alias, an IDL unsigned short, onto a Java short for stream and Any marshalling,
 * and builds its alias TypeCode lazily under the TypeCode class lock.
 */
package org.omg.Firewall;

import org.omg.CORBA.ORB;

/** 
 *	Generated from IDL definition of alias "IdTag"
 *	 This is an alias for an IDL base type
 */

public final class IdTagHelper
{

	private static ORB _orb()
	{
		return ORB.init();
	}

    /**
     * Sixteen unsigned bits land in a signed short, so wire values above 32767 appear negative,
     * for example 40000 as -25536.
     */
    public static short read(org.omg.CORBA.portable.InputStream in)
    {
        short _result;
        _result = in.read_ushort();
        return _result;
    }

    public static void write(org.omg.CORBA.portable.OutputStream out, short s)
    {
        out.write_ushort(s);
    }

    public static void insert(org.omg.CORBA.Any any, short s)
    {
        // The alias TypeCode is set before the value so the Any keeps the IdTag identity.
        any.type(type());
        any.insert_ushort(s);
    }

    public static short extract(org.omg.CORBA.Any any)
    {
        return any.extract_ushort();
    }

	private static org.omg.CORBA.TypeCode _type;

    public static org.omg.CORBA.TypeCode type()
    {
        synchronized ( org.omg.CORBA.TypeCode.class )
        {
            if (_type == null)
            {
                org.omg.CORBA.TypeCode _aliasType = _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ushort);
                // Built once and cached; IdentityHelper uses it for the tag member.
                _type = _orb().create_alias_tc(id(), "IdTag", _aliasType);
            }
            return _type;
        }
    }

    public static String id()
    {
    	String _id = "IDL:org.omg/Firewall/IdTag:1.0";
    	return _id;
    }
}
