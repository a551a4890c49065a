/*
 * Marshals CompoundSecMechValue as a CORBA value type and builds its TypeCode. read and write need
 * CORBA 2.3 portable streams and pass the repository id from id() to read_value and write_value.
 * insert and extract move the value through an Any that is checked against type().
 */
package com.borland.security.csiv2;

import java.io.Serializable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;

public final class CompoundSecMechValueHelper {
    private static TypeCode _type;
    private static boolean _initializing = false;

    private static ORB _orb() {
        return ORB.init();
    }

    public static CompoundSecMechValue read(org.omg.CORBA.portable.InputStream input) {
        // Only CORBA 2.3 streams have read_value, so any other stream is rejected with BAD_PARAM.
        if (!(input instanceof org.omg.CORBA_2_3.portable.InputStream)) {
            throw new BAD_PARAM();
        }

        return (CompoundSecMechValue) ((org.omg.CORBA_2_3.portable.InputStream) input)
                .read_value(id());
    }

    public static void write(org.omg.CORBA.portable.OutputStream output, CompoundSecMechValue value) {
        if (!(output instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new BAD_PARAM();
        }

        ((org.omg.CORBA_2_3.portable.OutputStream) output).write_value(value, id());
    }

    public static void insert(org.omg.CORBA.Any any, CompoundSecMechValue value) {
        any.insert_Value(value, type());
    }

    public static CompoundSecMechValue extract(org.omg.CORBA.Any any) {
        // The Any's TypeCode must be equivalent to type(), and the extracted object must also be a
        // CompoundSecMechValue, or BAD_PARAM follows.
        if (!any.type().equivalent(type())) {
            throw new BAD_TYPECODE();
        }

        Serializable essence = any.extract_Value();

        if (essence instanceof CompoundSecMechValue) {
            return (CompoundSecMechValue) essence;
        }

        throw new BAD_PARAM("error extracting com.borland.security.csiv2.CompoundSecMechValue"
                + " from any");
    }

    /**
     * Builds the TypeCode once, under a lock on TypeCode.class. If building it reenters this
     * method on the same thread, _initializing makes the inner call return a recursive TypeCode
     * for the same id instead of recursing without end.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }

                    _initializing = true;

                    // The value TypeCode has no members and a null base type, and the short 2 is
                    // passed as its modifier.
                    ValueMember[] _members = new ValueMember[0];

                    _type = _orb().create_value_tc(id(), "CompoundSecMechValue",
                            (short) 2, null, _members);

                    _initializing = false;
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:borland.com/csiv2/CompoundSecMechValue:1.0";
    }
}
