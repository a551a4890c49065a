/*
 * Gives the alias VaultTagId, a plain short, its TypeCode and its stream and Any conversions.
 * Streams carry only the short; insert sets the alias TypeCode on the Any before the value.
 */
package com.borland.security.core;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final
class VaultTagIdHelper
{
    private static ORB _orb ()
    {
        return ORB.init();
    }

    public static short read (
            InputStream _in)
    {
        return _in.read_short();
    }

    public static void write (
            OutputStream _out,
            short _s)
    {
        _out.write_short(_s);
    }

    public static void insert (
            org.omg.CORBA.Any _a, 
            short _s)
    {
        _a.type(type());
        _a.insert_short(_s);
    }

    public static short extract (
            org.omg.CORBA.Any _a)
    {
        return _a.extract_short();
    }

    private static TypeCode _type = null;

    public static TypeCode type ()
    {
        if (_type == null)
        {
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    // VaultEntryHelper uses this alias as the TypeCode of its tag member, although
                    // it reads and writes the tag directly as a short.
                    TypeCode _duplicate2 = _orb().get_primitive_tc(TCKind.tk_short);
                    _type = _orb().create_alias_tc(id(),"VaultTagId",_duplicate2);
                }
            }
        }
        return _type;
    }

    public static String id ()
    {
        return "IDL:borland.com/core/VaultTagId:1.0";
    }

} // class VaultTagIdHelper
