/*
 * Marshals ProfileBodyValue through the CORBA 2.3 valuetype stream API, moves it in and out of
 * Anys, and builds its value TypeCode. read and write hand the work to read_value and write_value
 * keyed by id(), so the encoding of the individual fields happens in the value's own _read and
 * _write. Streams that are not CORBA_2_3 streams are rejected with BAD_PARAM. type() builds the
 * TypeCode lazily and gives it the GIOP ProfileBodyValue type as its concrete base.
 */
package com.mivotro.vbroker.IIOP;

import com.mivotro.vbroker.IOP.ComponentValueListHelper;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class ProfileBodyValueHelper {
    private static org.omg.CORBA.ORB _orb() {
        return org.omg.CORBA.ORB.init();
    }

    public static ProfileBodyValue read(InputStream in){
        if (!(in instanceof org.omg.CORBA_2_3.portable.InputStream)){
            throw new BAD_PARAM();
        }
        // The stream resolves the value from the repository id. The cast assumes the resulting
        // object is a ProfileBodyValue.
        return (ProfileBodyValue)((org.omg.CORBA_2_3.portable.InputStream)in).read_value(id());
    }

    public static void write(OutputStream out, ProfileBodyValue value) {
        if (!(out instanceof org.omg.CORBA_2_3.portable.OutputStream)){
            throw new BAD_PARAM();
        }
        ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(value,id());
    }

    public static void insert(Any any, ProfileBodyValue value){
        // The value is stored together with type(); nothing is marshalled in this method.
        any.insert_Value(value, type());
    }


    public static ProfileBodyValue extract(org.omg.CORBA.Any any){
        // Two checks run in turn: first TypeCode equivalence, then the Java type of the extracted
        // object. A null or foreign object fails instanceof and raises BAD_PARAM.
        if (!any.type().equivalent(type()))
            throw new BAD_TYPECODE();
        Serializable v = any.extract_Value();
        if (v instanceof ProfileBodyValue){
            return (ProfileBodyValue)v;
        } else {
            throw new BAD_PARAM("error extracting com.mivotro.vbroker.IIOP.ProfileBodyValue from any");
        }
    }

    private static TypeCode _type;
    private static boolean _initializing = false;

    /**
     * Uses the same lazy, lock-guarded pattern as ProfileBodyHelper.type(). A nested call made
     * during construction receives a recursive TypeCode for id().
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized(TypeCode.class) {
                if (_type == null) {
                    if (_initializing) {
                        // recursive call
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;
                    // The three members follow the field order of _write: host as string, port as
                    // ulong, then the component list. Each member names this type's id as its
                    // container, with version "1.0" and public visibility.
                    ValueMember[] members = new ValueMember[3];
                    members[0] = new ValueMember("host",
                                                 "IDL:mivotro.com/IIOP/ProfileBodyValue/host:1.0",
                                                 ProfileBodyValueHelper.id(),
                                                 "1.0",
                                                 _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string),
                                                 null,org.omg.CORBA.PUBLIC_MEMBER.value);
                    members[1] = new ValueMember("port",
                                                 "IDL:mivotro.com/IIOP/ProfileBodyValue/port:1.0",
                                                 ProfileBodyValueHelper.id(),
                                                 "1.0",
                                                 _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_ulong),
                                                 null,org.omg.CORBA.PUBLIC_MEMBER.value);
                    members[2] = new ValueMember("components",
                                                 "IDL:mivotro.com/IIOP/ProfileBodyValue/components:1.0",
                                                 ProfileBodyValueHelper.id(),
                                                 "1.0",
                                                 ComponentValueListHelper.type(),
                                                 null,org.omg.CORBA.PUBLIC_MEMBER.value);
                    // VM_NONE leaves the value without modifiers, and the GIOP ProfileBodyValue
                    // TypeCode becomes its concrete base, matching the Java superclass.
                    _type = _orb().create_value_tc(ProfileBodyValueHelper.id(), "ProfileBodyValue",
                                                   org.omg.CORBA.VM_NONE.value,com.mivotro.vbroker.GIOP.ProfileBodyValueHelper.type(), members);
                    _initializing = false;
                }    
            }
        }
        return _type;
    }

    public static String id(){
        return "IDL:mivotro.com/IIOP/ProfileBodyValue:1.0";
    }
}
