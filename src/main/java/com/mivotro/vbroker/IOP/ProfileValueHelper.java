/*
 * Marshals ProfileValue objects as CORBA valuetypes identified by id(), using the CORBA 2.3 value
 * stream methods, and moves them into and out of an Any. type() builds an abstract value TypeCode
 * with no members and caches it. extract checks the Any's type against that TypeCode before taking
 * the value out.
 */
package com.mivotro.vbroker.IOP;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ProfileValueHelper  {

    private static ORB _orb() {
        return ORB.init();
    }
    public static ProfileValue read (InputStream istream) {
        // Reading a valuetype needs the CORBA 2.3 stream API, so a plain stream fails with
        // BAD_PARAM rather than a ClassCastException.
        if (!(istream instanceof org.omg.CORBA_2_3.portable.InputStream)) {
            throw new BAD_PARAM();
        }
        return (ProfileValue) ((org.omg.CORBA_2_3.portable.InputStream) istream).read_value(id ());
    }

    public static void write (OutputStream ostream, ProfileValue value) {
        if (!(ostream instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new BAD_PARAM();
        }
        ((org.omg.CORBA_2_3.portable.OutputStream) ostream).write_value(value, id ());
    }

    public static void insert (Any any, ProfileValue value) {
        any.insert_Value(value, type ());
    }

    public static ProfileValue extract (Any any) {
        // A TypeCode that is not equivalent fails with BAD_TYPECODE. An equivalent one holding
        // something other than a ProfileValue fails with BAD_PARAM.
        if (! any.type ().equivalent (type ()))
            throw new BAD_TYPECODE ();
        Serializable obj = any.extract_Value ();
        if (obj instanceof ProfileValue) {
            return (ProfileValue) obj;
        }
        throw new BAD_PARAM ("error extracting com.mivotro.vbroker.IOP.ProfileValue from any");
    }

    private static org.omg.CORBA.TypeCode _type;
    private static boolean _initializing = false;
    public static org.omg.CORBA.TypeCode type () {
        if (_type == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if (_type == null) {
                    // The flag stays set while the TypeCode is being built. A re-entrant call from
                    // the same thread, which already holds the lock, gets a recursive TypeCode
                    // placeholder instead of looping.
                    if (_initializing ) {
                        // we are recursively pulling in this type
                        return _orb().create_recursive_tc ( id () );
                    }
                    _initializing = true;
                    org.omg.CORBA.ValueMember[] _members = new org.omg.CORBA.ValueMember[0];
                    _type = _orb().create_value_tc (id (), "ProfileValue", org.omg.CORBA.VM_ABSTRACT.value, null, _members);
                    _initializing = false;
                }
            }
        }
        return _type;
    }
    public static String id () {
        return "IDL:mivotro.com/IOP/ProfileValue:1.0";
    }
}
