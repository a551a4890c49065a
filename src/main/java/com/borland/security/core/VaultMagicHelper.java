/*
 * Marshals the magic field as a byte sequence bounded to 8 elements, written as a 32-bit count
 * followed by the raw octets. It also builds an alias TypeCode over an octet sequence with the
 * same bound. Both read and write enforce that bound.
 */
package com.borland.security.core;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final
class VaultMagicHelper
{
    private static ORB _orb ()
    {
        return ORB.init();
    }

    public static byte[] read (
            InputStream _in)
    {
        int _len0 = _in.read_long();
        byte[] _s = null;

        // The bound is checked before allocating, so a count of 9 or a negative count throws
        // MARSHAL, and 0 yields the shared EMPTY_LIST.
        if (_len0 < 0 || _len0 > 8)
        {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
        }

        if (_len0 != 0)
        {
            _s = new byte[_len0];
            _in.read_octet_array(_s,0,_s.length);
        }
        else
        {

            _s = EMPTY_LIST;
        }

        return _s;
    }

    public static void write (
            OutputStream _out,
            byte[] _s)
    {
        if (_s == null)
        {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        }

        // Both checks run before anything is written, so a rejected array leaves the stream
        // untouched. An 8-byte array writes the count 8 followed by its 8 octets.
        if (_s.length > 8)
        {
            throw new org.omg.CORBA.MARSHAL("Invalid sequence length");
        }

        _out.write_long(_s.length);
        _out.write_octet_array(_s, 0, _s.length);
    }

    public final static byte[] EMPTY_LIST = new byte[0];

    public static void insert (
            org.omg.CORBA.Any _a, 
            byte[] _s)
    {
        _a.type(type());
        _a.insert_Streamable(new com.borland.security.core.VaultMagicHolder(_s));
    }

    public static byte[] extract (
            org.omg.CORBA.Any _a)
    {
        byte[] _result;

        if (_a instanceof com.mivotro.vbroker.CORBA.Any)
        {
            com.borland.security.core.VaultMagicHolder _hold = new com.borland.security.core.VaultMagicHolder();
            ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_hold);
            _result = _hold.value;
        }
        else
        {
            _result = read(_a.create_input_stream());
        }
        return _result;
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
                    // This bound of 8 must stay equal to the checks in read and write.
                    TypeCode _seqOf1 = _orb().create_sequence_tc(8,_orb().get_primitive_tc(TCKind.tk_octet));
                    _type = _orb().create_alias_tc(id(),"VaultMagic",_seqOf1);
                }
            }
        }
        return _type;
    }

    public static String id ()
    {
        return "IDL:borland.com/core/VaultMagic:1.0";
    }

} // class VaultMagicHelper
