/*
 * Marshals a sequence of VaultEntry prefixed by its count, to and from CDR streams and Any. It
 * also builds the alias TypeCode over an unbounded sequence of VaultEntryHelper's struct type.
 * Each element is encoded by VaultEntryHelper, so both classes must agree on the entry layout.
 */
package com.borland.security.core;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final
class VaultEntryListHelper
{
    private static ORB _orb ()
    {
        return ORB.init();
    }

    public static VaultEntry[] read (
            InputStream _in)
    {
        // The count arrives as a 32-bit CORBA long. A count of 0 maps to the shared EMPTY_LIST, so
        // a successful read never returns null; a count of 3 reads three VaultEntry structs in
        // order.
        int _len0 = _in.read_long();
        VaultEntry[] _s = null;

        if (_len0 != 0)
        {
            _s = new VaultEntry[_len0];

            for (int _o1 = 0;_o1 < _s.length; ++_o1)
            {
                _s[_o1] = VaultEntryHelper.read(_in);

            }
        }
        else
        {

            _s = EMPTY_LIST;
        }

        return _s;
    }

    public static void write (
            OutputStream _out,
            VaultEntry[] _s)
    {
        // A null array is rejected before anything is written, but a null element is found only
        // after the count and the earlier elements are already on the stream.
        if (_s == null)
        {
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");
        }

        _out.write_long( _s.length );
        for (int _i0 = 0;_i0 < _s.length; ++_i0)
        {
            if (_s[_i0] == null)
            {
                throw new org.omg.CORBA.BAD_PARAM("Invalid array length");
            }

            VaultEntryHelper.write(_out,_s[_i0]);

        }

    }

    public final static VaultEntry[] EMPTY_LIST = new VaultEntry[0];

    public static void insert (
            org.omg.CORBA.Any _a, 
            VaultEntry[] _s)
    {
        // The alias TypeCode is set on the Any before the holder is inserted.
        _a.type(type());
        _a.insert_Streamable(new com.borland.security.core.VaultEntryListHolder(_s));
    }

    public static VaultEntry[] extract (
            org.omg.CORBA.Any _a)
    {
        VaultEntry[] _result;

        if (_a instanceof com.mivotro.vbroker.CORBA.Any)
        {
            com.borland.security.core.VaultEntryListHolder _hold = new com.borland.security.core.VaultEntryListHolder();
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
                    // A bound of 0 makes the CORBA sequence unbounded, which matches read and
                    // write applying no length limit.
                    TypeCode _seqOf1 = _orb().create_sequence_tc(0,VaultEntryHelper.type());
                    _type = _orb().create_alias_tc(id(),"VaultEntryList",_seqOf1);
                }
            }
        }
        return _type;
    }

    public static String id ()
    {
        return "IDL:borland.com/core/VaultEntryList:1.0";
    }

} // class VaultEntryListHelper
