package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Carries one NameValuePair as a Streamable, so it can serve as an out or inout argument or sit
 * inside an Any; reading, writing and the TypeCode are all done by NameValuePairHelper.
 */
public final class NameValuePairHolder implements Streamable {
    public NameValuePair value;

    /**
     * value stays null until it is set or read.
     */
    public NameValuePairHolder() {
    }

    public NameValuePairHolder(NameValuePair initial) {
        value = initial;
    }

    public void _read(InputStream _in) {
        value = NameValuePairHelper.read(_in);
    }

    public void _write(OutputStream _out) {
        NameValuePairHelper.write(_out, value);
    }

    public TypeCode _type() {
        return NameValuePairHelper.type();
    }
}
