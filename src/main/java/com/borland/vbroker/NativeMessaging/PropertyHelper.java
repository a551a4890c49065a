/*
 * Property is an alias of the standard NameValuePair. read and extract delegate to
 * NameValuePairHelper, and write first rejects a null pair with BAD_PARAM. type() wraps
 * NameValuePairHelper's TypeCode in an alias TypeCode built once and cached, which insert stamps
 * on the Any before storing the pair in a holder.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.NameValuePairHelper;
import org.omg.CORBA.NameValuePairHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class PropertyHelper {

    /**
     * Alias TypeCode, null until the first type() call.
     */
    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    public static NameValuePair read(InputStream stream) {
        return NameValuePairHelper.read(stream);
    }

    public static void write(OutputStream stream, NameValuePair val) {
        if (val == null)
            throw new BAD_PARAM("Invalid array length");
        NameValuePairHelper.write(stream, val);
    }

    public static void insert(Any any, NameValuePair val) {
        // Sets the alias TypeCode first, so the Any carries the Property name rather than the bare
        // pair type.
        any.type(type());
        any.insert_Streamable(new NameValuePairHolder(val));
    }

    public static NameValuePair extract(Any any) {
        NameValuePair val;
        // A vendor Any fills the holder directly; any other Any is decoded from its input stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            NameValuePairHolder h = new NameValuePairHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(h);
            val = h.value;
        }
        else {
            val = NameValuePairHelper.read(any.create_input_stream());
        }
        return val;
    }

    public static TypeCode type() {
        // The outer test skips the lock after creation; the inner test stops two threads from both
        // creating the alias.
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    TypeCode t = NameValuePairHelper.type();
                    _type = _orb().create_alias_tc(id(), "Property", t);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/Property:1.0";
    }
}
