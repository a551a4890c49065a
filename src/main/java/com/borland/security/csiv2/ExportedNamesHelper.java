/*
 * Marshals ExportedNames, a sequence of GSSNTExportedName values, as a signed length followed by
 * each element through GSSNTExportedNameHelper. type() describes it as an alias of an unbounded
 * sequence of that value type. insert and extract move it through an Any by way of
 * ExportedNamesHolder.
 */
package com.borland.security.csiv2;

import java.util.ArrayList;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;

public final class ExportedNamesHelper {
    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    public static GSSNTExportedName[] read(org.omg.CORBA.portable.InputStream input) {
        GSSNTExportedName[] value;
        // A negative length is rejected with MARSHAL, and zero returns the shared EMPTY_LIST
        // instead of a new array.
        int len = input.read_long();

        if (len < 0) {
            throw new MARSHAL("Invalid sequence length " + len);
        }

        if (len != 0) {
            ArrayList names = new ArrayList();

            // The list grows one element at a time, so no array of the claimed length is allocated
            // before its elements have been read.
            for (int index = 0; index < len; index++) {
                names.add(GSSNTExportedNameHelper.read(input));
            }

            value = (GSSNTExportedName[]) names.toArray(new GSSNTExportedName[names.size()]);
        } else {
            value = EMPTY_LIST;
        }

        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream output, GSSNTExportedName[] value) {
        // A null array is rejected, but null elements are passed on to the element writer.
        if (value == null) {
            throw new BAD_PARAM("Null parameter");
        }

        output.write_long(value.length);

        for (int index = 0; index < value.length; index++) {
            GSSNTExportedNameHelper.write(output, value[index]);
        }
    }

    public static void insert(org.omg.CORBA.Any any, GSSNTExportedName[] value) {
        any.type(type());
        any.insert_Streamable(new ExportedNamesHolder(value));
    }

    public static GSSNTExportedName[] extract(org.omg.CORBA.Any any) {
        GSSNTExportedName[] value = null;

        // The vendor Any hands back the stored holder's value; any other Any is read back through
        // its input stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            ExportedNamesHolder holder = new ExportedNamesHolder();

            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(holder);
            value = holder.value;
        } else {
            value = read(any.create_input_stream());
        }

        return value;
    }

    public static TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    // A bound of 0 makes the sequence unbounded.
                    TypeCode content = _orb().create_sequence_tc(0, GSSNTExportedNameHelper
                            .type());

                    _type = _orb().create_alias_tc(id(), "ExportedNames", content);
                }
            }
        }

        return _type;
    }

    public static String id() {
        return "IDL:borland.com/csiv2/ExportedNames:1.0";
    }

    /**
     * Zero-length result shared by every read of an empty sequence; having no elements, it cannot
     * be altered by callers.
     */
    public static final GSSNTExportedName[] EMPTY_LIST = new GSSNTExportedName[0];
}
