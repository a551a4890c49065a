/*
 * Marshals the Groups value box, a sequence of strings, as a Java String[]. read and write require
 * CORBA 2.3 streams and pass this helper's single instance, so the stream calls back read_value
 * and write_value to encode the body as a length followed by each string. insert and extract move
 * the array in and out of an Any under the value-box TypeCode, which type() builds lazily.
 */
package com.mivotro.security.CORBAsec;

import java.io.Serializable;
import java.util.ArrayList;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StringSequenceHelper;
import org.omg.CORBA.TypeCode;

public final class GroupsHelper
    implements org.omg.CORBA.portable.BoxedValueHelper {

    private static final GroupsHelper _instance = new GroupsHelper();
    /**
     * ORB.init() with no arguments gives the singleton ORB, used here only as a TypeCode factory.
     */
    private static ORB _orb() { return ORB.init(); }

    private static TypeCode _type;

    public static String[] read(org.omg.CORBA.portable.InputStream stream) {
        // Only CORBA 2.3 streams offer read_value, so any other stream is rejected with BAD_PARAM.
        if (!(stream instanceof org.omg.CORBA_2_3.portable.InputStream))
            throw new org.omg.CORBA.BAD_PARAM();
        org.omg.CORBA_2_3.portable.InputStream ostream =
                (org.omg.CORBA_2_3.portable.InputStream) stream;
        return (String[]) ostream.read_value(_instance);
    }

    public static void write(org.omg.CORBA.portable.OutputStream stream, String[] object) {
        if (!(stream instanceof org.omg.CORBA_2_3.portable.OutputStream))
            throw new org.omg.CORBA.BAD_PARAM();
        org.omg.CORBA_2_3.portable.OutputStream ostream =
                (org.omg.CORBA_2_3.portable.OutputStream) stream;
        ostream.write_value((Serializable) object, _instance);
    }

    public static void insert(Any any, String[] object) {
        any.insert_Value((Serializable) object, type());
    }

    public static String[] extract(Any any) {
        // Rejects an Any whose TypeCode is not equivalent to the Groups box before extracting,
        // then rejects a value that is not a String[].
        if (any.type().equivalent(type()) == false)
            throw new BAD_TYPECODE();
        Serializable value = any.extract_Value();
        if (value instanceof String[])
            return (String[])value;
        throw new org.omg.CORBA.BAD_PARAM("error extracting java.lang.String[] from any");
    }

    public static TypeCode type() {
        // Built once under a lock on TypeCode.class: an unbounded (bound 0) string sequence is
        // boxed with the repository id from id() and the name Groups.
        if (_type == null) {
            synchronized(TypeCode.class) {
                if (_type == null) {
                    TypeCode seq = 
                        _orb().create_sequence_tc(
                            0, _orb().get_primitive_tc(org.omg.CORBA.TCKind.tk_string));
                    _type = _orb().create_value_box_tc(id(), "Groups", seq);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:mivotro.com/CORBAsec/Groups:1.0";
    }

    public Serializable read_value(org.omg.CORBA.portable.InputStream stream) {
        String[] value;
        // unmarshal sequence of strings
        int _length = stream.read_long();
        // A negative length means a corrupt stream. Zero returns the shared empty array instead of
        // allocating one, and a length of 2 reads exactly two strings, in order.
        if (_length < 0)
            throw new org.omg.CORBA.MARSHAL();
        if (_length != 0) {
            ArrayList<String> list = new ArrayList<String>();
            for (int i=0 ; i<_length ; i++)
                list.add(stream.read_string());
            value = list.toArray(new String[list.size()]);
        }
        else
            value = StringSequenceHelper.EMPTY_LIST;
        return value;
    }

    public void write_value(org.omg.CORBA.portable.OutputStream stream,
                            Serializable serializedValue) {
        // Only a String[] can be written; anything else, null included, fails this check with
        // MARSHAL.
        if (!(serializedValue instanceof String[]))
            throw new org.omg.CORBA.MARSHAL();
        String[] value = (String[])serializedValue;
        if (value == null)
            throw new org.omg.CORBA.BAD_PARAM("Null parameter");

        // marshal the sequence of strings
        stream.write_long(value.length);
        // Writes each string after the length, in the order read_value reads them back.
        for (int i=0 ; i<value.length ; i++)
            stream.write_string(value[i]);
    }

    public String get_id() { return id(); }
}
