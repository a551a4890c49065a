/*
 * Converts VaultEntry values to and from CDR streams and CORBA Any, and builds their struct
 * TypeCode. read and write must handle the fields in the same order: tag as a short, then entry
 * through the CSI GSSToken helper. type() lists its members in that same order.
 */
package com.borland.security.core;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final
class VaultEntryHelper
{
    private static ORB _orb ()
    {
        return ORB.init();
    }

    public static VaultEntry read (
            InputStream _in)
    {
        VaultEntry _result = new VaultEntry();

        _result.tag = _in.read_short();
        _result.entry = org.omg.CSI.GSSTokenHelper.read(_in);

        return _result;
    }

    public static void write (
            OutputStream _out,
            VaultEntry _s)
    {
        _out.write_short(_s.tag);
        org.omg.CSI.GSSTokenHelper.write(_out, _s.entry);
    }

    public static void insert (
            org.omg.CORBA.Any _a, 
            VaultEntry _s)
    {
        _a.insert_Streamable(new com.borland.security.core.VaultEntryHolder(_s));
    }

    public static VaultEntry extract (
            org.omg.CORBA.Any _a)
    {
        VaultEntry _result;

        // When the Any is an instance of the ORB's own Any class, the value comes out through a
        // holder; any other Any is decoded from its input stream with read.
        if (_a instanceof com.mivotro.vbroker.CORBA.Any)
        {
            com.borland.security.core.VaultEntryHolder _hold = new com.borland.security.core.VaultEntryHolder();
            ((com.mivotro.vbroker.CORBA.Any)_a).extract_Streamable(_hold);
            _result = _hold.value;
        }
        else
        {
            _result = read(_a.create_input_stream());
        }
        return _result;
    }

    private static boolean _initializing = false;

    private static TypeCode _type = null;

    public static TypeCode type ()
    {
        if (_type == null)
        {
            synchronized(org.omg.CORBA.TypeCode.class)
            {
                if (_type == null)
                {
                    // The monitor is reentrant, so a nested type() call on the same thread during
                    // construction reaches this flag and gets a recursive TypeCode for id()
                    // instead of building the struct again.
                    if (_initializing)
                    {
                        return _orb().create_recursive_tc( id() );
                    }
                    _initializing = true;

                    StructMember[] _members = new StructMember[2];

                    _members[0] = new StructMember("tag",VaultTagIdHelper.type(),null);
                    _members[1] = new StructMember("entry",org.omg.CSI.GSSTokenHelper.type(),null);

                    // The flag resets only after _type is stored; later calls return the cached
                    // value without taking the lock.
                    _type = _orb().create_struct_tc(id(),"VaultEntry",_members);

                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id ()
    {
        return "IDL:borland.com/core/VaultEntry:1.0";
    }

} // class VaultEntryHelper
