/*
 * Holds a NameValuePair array as a Streamable for out or inout arguments and Anys. Every operation
 * goes through NameValuePairSeqHelper, so writing a null value fails with BAD_PARAM and reading an
 * empty sequence yields the helper's shared EMPTY_LIST.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NameValuePairSeqHolder implements Streamable {
    public NameValuePair[] value;

    public NameValuePairSeqHolder() {
    }

    public NameValuePairSeqHolder(NameValuePair[] initial) {
        value = initial;
    }

    public void _read(InputStream _in) {
        value = NameValuePairSeqHelper.read(_in);
    }

    public void _write(OutputStream _out) {
        NameValuePairSeqHelper.write(_out, value);
    }

    public TypeCode _type() {
        return NameValuePairSeqHelper.type();
    }
}
