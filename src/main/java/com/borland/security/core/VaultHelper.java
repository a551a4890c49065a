/*
 * Marshals a Vault to and from CDR streams and Any, and builds its struct TypeCode. read and write
 * both go magic, version, entries, using VaultMagicHelper and VaultEntryListHelper, and type()
 * lists the members in the same order. Both sub-readers substitute shared empty arrays for zero
 * counts, so a Vault returned by read has non-null magic and entries.
 */
package com.borland.security.core;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final
class VaultHelper
{
    private static ORB _orb ()
    {
        return ORB.init();
    }

    public static Vault read (
            InputStream _in)
    {
        Vault _result = new Vault();

        _result.magic = VaultMagicHelper.read(_in);
        _result.version = _in.read_short();
        _result.entries = VaultEntryListHelper.read(_in);

        return _result;
    }

    public static void write (
            OutputStream _out,
            Vault _s)
    {
        // A null magic or entries, or more than 8 magic bytes, makes a sub-writer throw. A failure
        // on entries comes after magic and version are already written.
        VaultMagicHelper.write(_out, _s.magic);
        _out.write_short(_s.version);
        VaultEntryListHelper.write(_out, _s.entries);
    }

    public static void insert (
            org.omg.CORBA.Any _a, 
            Vault _s)
    {
        _a.insert_Streamable(new com.borland.security.core.VaultHolder(_s));
    }

    public static Vault extract (
            org.omg.CORBA.Any _a)
    {
        Vault _result;

        if (_a instanceof com.mivotro.vbroker.CORBA.Any)
        {
            com.borland.security.core.VaultHolder _hold = new com.borland.security.core.VaultHolder();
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
                    // A nested call on the same thread during construction gets a recursive
                    // TypeCode for id() instead of building the struct twice.
                    if (_initializing)
                    {
                        return _orb().create_recursive_tc( id() );
                    }
                    _initializing = true;

                    StructMember[] _members = new StructMember[3];

                    _members[0] = new StructMember("magic",VaultMagicHelper.type(),null);
                    // version has no alias helper and uses the primitive short TypeCode.
                    _members[1] = new StructMember("version",_orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_short),null);
                    _members[2] = new StructMember("entries",VaultEntryListHelper.type(),null);

                    _type = _orb().create_struct_tc(id(),"Vault",_members);

                    _initializing = false;
                }
            }
        }
        return _type;
    }

    public static String id ()
    {
        return "IDL:borland.com/core/Vault:1.0";
    }

} // class VaultHelper
