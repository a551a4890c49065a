/*
 * Maps the Cookie type, an alias of an octet sequence, to and from Java byte arrays. Reading and
 * writing go straight to the octet sequence helper, so a Cookie is sent on the wire as a plain
 * byte sequence. type() builds the alias TypeCode once and caches it, and insert and extract move
 * the bytes through an Any.
 */
package com.borland.vbroker.NativeMessaging;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.OctetSeqHelper;
import org.omg.CORBA.OctetSequenceHelper;
import org.omg.CORBA.OctetSequenceHolder;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class CookieHelper {

    /**
     * Alias TypeCode, null until the first type() call builds it.
     */
    private static TypeCode _type;

    private static ORB _orb() {
        return ORB.init();
    }

    public static byte[] read(InputStream stream) {
        return OctetSequenceHelper.read(stream);
    }

    public static void write(OutputStream stream, byte[] val) {
        OctetSequenceHelper.write(stream, val);
    }

    public static void insert(Any any, byte[] val) {
        any.type(type());
        any.type(OctetSeqHelper.type());
        any.type(OctetSequenceHelper.type());
        any.insert_Streamable(new OctetSequenceHolder(val));
    }

    public static byte[] extract(Any any) {
        byte[] val;
        // A vendor Any hands its value straight to a holder; any other Any is decoded from its
        // input stream.
        if (any instanceof com.mivotro.vbroker.CORBA.Any) {
            OctetSequenceHolder h = new OctetSequenceHolder();
            ((com.mivotro.vbroker.CORBA.Any) any).extract_Streamable(h);
            val = h.value;
        }
        else {
            val = OctetSequenceHelper.read(any.create_input_stream());
        }
        return val;
    }

    public static TypeCode type() {
        // The outer test skips the lock once the TypeCode exists, and the inner test stops two
        // threads from both creating it.
        if (_type == null) {
            synchronized (TypeCode.class) {
                if (_type == null) {
                    TypeCode t = OctetSeqHelper.type();
                    _type = _orb().create_alias_tc(id(), "Cookie", t);
                }
            }
        }
        return _type;
    }

    public static String id() {
        return "IDL:borland.com/NativeMessaging/Cookie:1.0";
    }

    /**
     * Shared zero-length array for an empty cookie.
     */
    public static final byte[] EMPTY_LIST = new byte[0];

}
