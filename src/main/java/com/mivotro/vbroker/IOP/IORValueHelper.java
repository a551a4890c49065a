/*
 * Marshals IORValue as a CORBA value through 2.3 streams using repository id id(), puts it into
 * and takes it out of Anys, and builds a concrete value TypeCode once. That TypeCode has two
 * public members, the type id string and the ProfileValue sequence, matching the field order of
 * IORValue's _read and _write.
 */
package com.mivotro.vbroker.IOP;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.PUBLIC_MEMBER;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.VM_NONE;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *
 * Java mapping for OMG IDL type 'com.mivotro.vbroker.IOP.IORValue'.</p>
 */
public final class IORValueHelper
{

    private static ORB _orb()
    {
        return ORB.init();
    }

    public static IORValue read(InputStream stream)
    {
        // Only the CORBA 2.3 stream subclass has read_value with a repository id; anything else is
        // rejected with BAD_PARAM.
        if(!(stream instanceof org.omg.CORBA_2_3.portable.InputStream)) {
            throw new BAD_PARAM();
        }

        return (IORValue) ((org.omg.CORBA_2_3.portable.InputStream)stream).read_value(id());
    }

    public static void write(OutputStream stream, IORValue value)
    {
        if(!(stream instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new BAD_PARAM();
        }

        ((org.omg.CORBA_2_3.portable.OutputStream)stream).write_value(value, id());
    }

    public static void insert(Any any, IORValue value)
    {
        any.insert_Value(value, type());
    }

    public static IORValue extract(Any any)
    {
        // The Any's TypeCode must be equivalent to this one; a value of another class stored under
        // it is still refused below with BAD_PARAM.
        if(!any.type().equivalent(type())) {
            throw new BAD_TYPECODE();
        }

        Serializable value = any.extract_Value();
        if(value instanceof IORValue) {
            return (IORValue) value;
        }
        else {
            throw new BAD_PARAM("error extracting com.mivotro.vbroker.IOP.IORValue from any");
        }
    }

    private static TypeCode _type;
    private static boolean _initializing = false;

    public static TypeCode type()
    {
        if(_type == null) {
            synchronized(TypeCode.class) {
                if(_type == null) {
                   // The class lock is reentrant, so a same-thread call made while the members are
                   // built, such as through ProfileValueSeqHelper.type(), receives a recursive
                   // TypeCode for id() instead of recursing.
                   if(_initializing) {
                       return _orb().create_recursive_tc(id());
                   }
                    _initializing = true;
                    ValueMember[] members = new ValueMember[2];
                    // Each member carries its own repository id, the enclosing type's id as its
                    // container, and version 1.0.
                    members[0] =
                        new ValueMember(
                            "type_id",
                            "IDL:mivotro.com/IOP/IORValue/type_id:1.0",
                            "IDL:mivotro.com/IOP/IORValue:1.0",
                            "1.0",
                            _orb().get_primitive_tc(TCKind.tk_string),
                            null,
                            PUBLIC_MEMBER.value);
                    members[1] =
                        new ValueMember(
                            "profiles",
                            "IDL:mivotro.com/IOP/IORValue/profiles:1.0",
                            "IDL:mivotro.com/IOP/IORValue:1.0",
                            "1.0",
                            ProfileValueSeqHelper.type(),
                            null,
                            PUBLIC_MEMBER.value);
                    // VM_NONE marks a concrete valuetype, here with no concrete base, unlike the
                    // abstract ComponentValue TypeCode.
                    _type = _orb().create_value_tc
                        (id(), "IORValue", VM_NONE.value, null, members);
                    _initializing = false;
                }
            }
        }

        return _type;
    }

    public static String id()
    {
        return "IDL:mivotro.com/IOP/IORValue:1.0";
    }

}
