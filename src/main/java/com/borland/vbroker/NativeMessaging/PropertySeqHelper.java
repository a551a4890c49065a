/*
 * PropertySeq is an alias of a NameValuePair sequence, so reading and writing delegate to
 * NameValuePairSeqHelper and a property list goes on the wire as a standard sequence. type()
 * builds the alias TypeCode once under a lock and caches it, and insert and extract carry the
 * array through an Any using a holder.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.NameValuePair;
import org.omg.CORBA.NameValuePairSeqHelper;
import org.omg.CORBA.NameValuePairSeqHolder;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class PropertySeqHelper {

    /**
     * Alias TypeCode, null until the first type() call.
     */
    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    public static NameValuePair[] read(InputStream stream) {
        return NameValuePairSeqHelper.read(stream);
    }

    public static void write(OutputStream stream, NameValuePair[] val) {
        NameValuePairSeqHelper.write(stream, val);
    }

    public static void insert(Any any, NameValuePair[] val) {
        any.type(type());
        any.type(NameValuePairSeqHelper.type());
        any.insert_Streamable(new NameValuePairSeqHolder(val));
    }

    public static NameValuePair[] extract(Any any) {
        NameValuePair[] val;
        // A vendor Any fills the holder directly; any other Any is decoded from its input stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            NameValuePairSeqHolder h = new NameValuePairSeqHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(h);
            val = h.value;
        }
        else {
            val = NameValuePairSeqHelper.read(any.create_input_stream());
        }
        return val;
    }

    public static TypeCode type() {
        // The outer test avoids the lock after creation; the inner test keeps two threads from
        // both creating it.
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    TypeCode t = NameValuePairSeqHelper.type();
                    _type = _orb().create_alias_tc(id(), "PropertySeq", t);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/PropertySeq:1.0";
    }

    /**
     * Shared zero-length array for an empty property list.
     */
    public static final NameValuePair[] EMPTY_LIST = new NameValuePair[0];

}
