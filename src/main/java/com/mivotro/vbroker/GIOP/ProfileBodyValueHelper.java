/*
 * Marshals the ProfileBodyValue valuetype under its repository id, moves it into and out of an
 * Any, and builds its TypeCode lazily. The TypeCode has two members, version and object_key, in
 * the order that _read and _write use. It gets their TypeCodes from VersionHelper and
 * ObjectKeyHelper, so building it triggers those helpers' lazy initialization.
 */
package com.mivotro.vbroker.GIOP;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;

/**
 * Helper for the ProfileBodyValue valuetype.
 */
public final class ProfileBodyValueHelper {

    /**
     * The ORB from ORB.init(), used here only to create TypeCodes.
     */
    private static ORB _orb() {
        return ORB.init();
    }


    private static TypeCode _type;

    /**
     * True only while type() is building the TypeCode.
     */
    private static boolean _initializing = false;


    public ProfileBodyValueHelper() {
    }


    /**
     * Throws BAD_PARAM unless the stream is a CORBA 2.3 portable stream, which read_value by
     * repository id requires.
     */
    public static ProfileBodyValue read(org.omg.CORBA.portable.InputStream input) {
        if (!(input instanceof org.omg.CORBA_2_3.portable.InputStream)) {
            throw new BAD_PARAM();
        }
        return (ProfileBodyValue) ((org.omg.CORBA_2_3.portable.InputStream) input)
            .read_value(id());
    }


    public static void write(org.omg.CORBA.portable.OutputStream _ostream,
                             ProfileBodyValue _v) {
        if (!(_ostream instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new BAD_PARAM();
        }
        ((org.omg.CORBA_2_3.portable.OutputStream) _ostream).write_value(_v,
                                                                         id());
    }


    /**
     * Inserts the value under this helper's value TypeCode.
     */
    public static void insert(Any any, ProfileBodyValue obj) {
        any.insert_Value(obj, type());
    }


    /**
     * TypeCode equivalence is checked first, which throws BAD_TYPECODE, and then the value's
     * class, which throws BAD_PARAM.
     */
    public static ProfileBodyValue extract(Any any) {
        if (!any.type().equivalent(type())) {
            throw new BAD_TYPECODE();
        }
        Serializable _s = any.extract_Value();
        if (((_s instanceof com.mivotro.vbroker.GIOP.ProfileBodyValue) == false)) {
            throw new BAD_PARAM("error extracting com.mivotro.vbroker.GIOP.ProfileBodyValue from any");
        }
        return (ProfileBodyValue) _s;
    }


    /**
     * Built once under a lock on TypeCode.class. ObjectKeyHelper.type() takes the same lock, and
     * reentrancy lets that nested call run. If a nested call on this thread comes back here
     * mid-build, it gets a recursive TypeCode for this id.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;

                    // Two members, in the same order as the fields in ProfileBodyValue._read and
                    // _write.
                    ValueMember[] _vms = new ValueMember[2];

                    _vms[0] = new ValueMember("version",
                                              "IDL:mivotro.com/GIOP/ProfileBodyValue/version:1.0",
                                              id(), "1.0",
                                              VersionHelper.type(), null,
                                              (short) 1);

                    _vms[1] = new ValueMember("object_key",
                                              "IDL:mivotro.com/GIOP/ProfileBodyValue/object_key:1.0",
                                              id(), "1.0",
                                              ObjectKeyHelper.type(), null,
                                              (short) 1);

                    _type = _orb().create_value_tc(id(),
                                                   "ProfileBodyValue",
                                                   (short) 0, null, _vms);

                    // Cleared after _type is set, so later calls return the cached TypeCode.
                    _initializing = false;
                }
            }
        }
        return _type;
    }


    /**
     * The same id is used for read, write, insert and the TypeCode, and as the defining type of
     * both members.
     */
    public static String id() {
        return "IDL:mivotro.com/GIOP/ProfileBodyValue:1.0";
    }


}
