package com.borland.security.csiv2;

import java.io.Serializable;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.ValueMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 *  Describes the CSI security options.
 *
 *
 */
public final class CSISecMechListValueHelper {

    // ////////////////////////////////////////////////////////////////////
    // // Insert/Extract //////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////

    private static ORB _orb() {
        // Uses the singleton ORB, which only serves as a TypeCode factory.
        return ORB.init();
    }

    /**
     *  Read Value from an {@link InputStream}.
     *  @param in Stream to read value from.
     *  @return Value read.
     */
    public static com.borland.security.csiv2.CSISecMechListValue read(InputStream in) {
        // Valuetype marshalling requires CORBA 2.3 streams. Any other stream type is rejected with
        // BAD_PARAM.
        if (!(in instanceof org.omg.CORBA_2_3.portable.InputStream))
            throw new BAD_PARAM();

        return (com.borland.security.csiv2.CSISecMechListValue) ((org.omg.CORBA_2_3.portable.InputStream)in).read_value(id());
    }

    /**
     * Write Value to an {@link OutputStream}.
     * @param out Stream to write value to.
     * @param value Value to write.
     */
    public static void write(OutputStream out, com.borland.security.csiv2.CSISecMechListValue value) {
        if (!(out instanceof org.omg.CORBA_2_3.portable.OutputStream))
            throw new BAD_PARAM();

        ((org.omg.CORBA_2_3.portable.OutputStream)out).write_value(value, id());
    }

    /**
     *  Insert Value into an {@link Any Any}.
     *  @param a the Any to insert into.
     *  @param b the value to insert.
     */
    public static void insert(Any a, com.borland.security.csiv2.CSISecMechListValue b) {
        a.insert_Value(b, type());
    }

    /**
     * Extract Value from an  {@link Any Any}.
     * @param a the Any to extract from.
     * @return the result.
     */
    public static com.borland.security.csiv2.CSISecMechListValue extract(Any a) {
        // The Any's TypeCode must be equivalent before extraction. A wrong payload class is still
        // reported as BAD_PARAM.
        if (!a.type().equivalent(type()))
            throw new BAD_TYPECODE();

        Serializable s = a.extract_Value();
        if (s instanceof com.borland.security.csiv2.CSISecMechListValue) {
            return (com.borland.security.csiv2.CSISecMechListValue) s;
        } else {
            throw new BAD_PARAM("error extracting com.borland.security.csiv2.CSISecMechListValue from any");
        }
    }

    // ////////////////////////////////////////////////////////////////////
    // // TypeCode ////////////////////////////////////////////////////////
    // ////////////////////////////////////////////////////////////////////

    private static boolean _initializing = false;
    private static TypeCode _type = null;

    /**
     *  Return the TypeCode for <code>CSISecMechListValue</code>.
     * @return the TypeCode for <code>CSISecMechListValue</code>
     */
    public static TypeCode type() {
        // Double-checked creation under the TypeCode class lock. A re-entrant call made while the
        // TypeCode is still being built gets a recursive TypeCode placeholder instead of looping.
        if (_type == null) {
            synchronized(TypeCode.class) {
                if (_type == null) {
                    if (_initializing) {
                        return _orb().create_recursive_tc(id());
                    }
                    _initializing = true;

                    // The value TypeCode is declared with no state members and value modifier 2.
                    ValueMember[] _members = new ValueMember[0];
                    _type = _orb().create_value_tc( id(), "CSISecMechListValue", (short) 2, null, _members );
                    _initializing = false;
                }
            }
        }
        return _type;
    }

    /**
     * Return the repository Id for <code>CSISecMechListValue</code>.
     * @return the repository Id for <code>CSISecMechListValue</code>
     */
    public static String   id() {
        return "IDL:borland.com/csiv2/CSISecMechListValue:1.0";
    }

}
