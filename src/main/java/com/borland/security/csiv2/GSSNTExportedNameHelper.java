/*
 * Marshals GSSNTExportedName as a CORBA value type in the same way as the other value helpers
 * here: it accepts only CORBA 2.3 streams, checks an Any against type(), and builds the TypeCode
 * once.
 */
package com.borland.security.csiv2;

import java.io.Serializable;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;

public final class GSSNTExportedNameHelper {
    private static TypeCode _type;
    private static boolean _initializing = false;

    private static ORB _orb() {
        return ORB.init();
    }

    public static GSSNTExportedName read(org.omg.CORBA.portable.InputStream input) {
        // Other stream types lack read_value and write_value for value types, so both directions
        // reject them with BAD_PARAM.
        if (!(input instanceof org.omg.CORBA_2_3.portable.InputStream)) {
            throw new BAD_PARAM();
        }

        return (GSSNTExportedName) ((org.omg.CORBA_2_3.portable.InputStream) input)
                .read_value(id());
    }

    public static void write(org.omg.CORBA.portable.OutputStream output, GSSNTExportedName value) {
        if (!(output instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new BAD_PARAM();
        }

        ((org.omg.CORBA_2_3.portable.OutputStream) output).write_value(value, id());
    }

    public static void insert(org.omg.CORBA.Any any, GSSNTExportedName value) {
        any.insert_Value(value, type());
    }

    public static GSSNTExportedName extract(org.omg.CORBA.Any any) {
        // The TypeCode check comes first; a matching Any whose content is not a GSSNTExportedName
        // still fails with BAD_PARAM.
        if (!any.type().equivalent(type())) {
            throw new BAD_TYPECODE();
        }

        Serializable essence = any.extract_Value();

        if (essence instanceof GSSNTExportedName) {
            return (GSSNTExportedName) essence;
        }

        throw new BAD_PARAM("error extracting com.borland.security.csiv2."
                + "GSSNTExportedName from any");
    }

    /**
     * Double-checked under the TypeCode.class lock; a reentrant call during construction gets a
     * recursive TypeCode for the same id.
     */
    public static TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }

                    _initializing = true;

                    // No members and a null base type; the short 2 is passed as the value
                    // modifier.
                    ValueMember[] _members = new ValueMember[0];

                    _type = _orb().create_value_tc(id(), "GSSNTExportedName"
                            , (short) 2, null, _members);

                    _initializing = false;
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:borland.com/csiv2/GSSNTExportedName:1.0";
    }
}
