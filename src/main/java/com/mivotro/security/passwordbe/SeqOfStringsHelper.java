/*
 * Marshals a string array as the value box SeqOfStrings over CORBA 2.3 streams, and moves it into
 * and out of an Any. The static read and write pass the shared instance to the stream's
 * read_value/write_value, which call back into this class's read_value and write_value for the
 * element encoding: a long count, then each string. type() builds the TypeCode once, lazily, and
 * id() supplies its repository ID.
 */
package com.mivotro.security.passwordbe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringSequenceHelper;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.BoxedValueHelper;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * IDL Sequence of string marshaller
 */

public final class SeqOfStringsHelper implements BoxedValueHelper {

    /**
     * Holds no state; it is handed to the streams as the box helper.
     */
    private static final SeqOfStringsHelper _instance = new SeqOfStringsHelper();

    /**
     * Built on the first type() call inside a lock, then reused.
     */
    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    /**
     * Value boxes need CORBA 2.3 streams, so any other stream is rejected with BAD_PARAM.
     */
    public static String[] read(InputStream _in) {
        if (!(_in instanceof org.omg.CORBA_2_3.portable.InputStream)) {
            throw new BAD_PARAM();
        }

        return (String[]) ((org.omg.CORBA_2_3.portable.InputStream) _in).read_value(_instance);
    }

    public static void write(OutputStream out, String[] par_data) {
        if (!(out instanceof org.omg.CORBA_2_3.portable.OutputStream)) {
            throw new BAD_PARAM();
        }

        ((org.omg.CORBA_2_3.portable.OutputStream) out).write_value(par_data, _instance);
    }

    public static void insert(Any any, String[] that) {
        any.insert_Value(that, type());
    }

    public static String[] extract(Any any) {
        // Only an Any whose TypeCode is equivalent to type() is accepted; a matching type holding
        // something other than a String[] gives BAD_PARAM.
        if (any.type().equivalent(type())) {
            Serializable result = any.extract_Value();
            if (result instanceof String[]) {
                return (String[]) result;
            } else {
                throw new BAD_PARAM("error extracting java.lang.String[] from any");
            }
        } else {
            throw new BAD_TYPECODE();
        }
    }

    public static TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // Bound 0 makes the sequence unbounded.
                    TypeCode tc = _orb().create_sequence_tc(0, _orb().get_primitive_tc(TCKind.tk_string));
                    _type = _orb().create_value_box_tc(id(), "SeqOfStrings", tc);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/passwordbe/SeqOfStrings:1.0";
    }

    public Serializable read_value(InputStream input) {
        String[] result;
        // Example: ["a","b"] arrives as count 2 followed by the two strings; a negative count is
        // rejected before any string is read.
        int _len = input.read_long();
        if (_len < 0) {
            throw new MARSHAL("Invalid sequence length");
        }
        // A zero count returns the shared empty array instead of allocating a new one.
        if (_len != 0) {
            List<String> items = new ArrayList<String>();
            for (int _i = 0; _i < _len; _i++) {
                items.add(input.read_string());
            }
            result = items.toArray(new String[items.size()]);
        } else {
            result = StringSequenceHelper.EMPTY_LIST;
        }
        return result;
    }

    public void write_value(OutputStream output, Serializable val) {
        if (!(val instanceof String[])) {
            throw new MARSHAL();
        }
        String[] value = (String[]) val;
        if (value == null)
            throw new BAD_PARAM("Null parameter");

        // Writes the count first and then the strings in order, matching what read_value expects.
        output.write_long(value.length);

        for (int i = 0; i < value.length; i++) {
            output.write_string(value[i]);
        }
    }

    public String get_id() {
        return id();
    }

}
