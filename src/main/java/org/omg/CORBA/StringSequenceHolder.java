/*
 * Carries a String[] for out and inout parameters and for Any insertion, passing reading, writing
 * and the TypeCode to StringSequenceHelper; a null value makes _write throw BAD_PARAM.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class StringSequenceHolder implements Streamable {
    public String[] value;

    public StringSequenceHolder() {
    }

    public StringSequenceHolder(String[] initial) {
        value = initial;
    }

    public void _read(InputStream _in) {
        value = StringSequenceHelper.read(_in);
    }

    public void _write(OutputStream _out) {
        StringSequenceHelper.write(_out, value);
    }

    public TypeCode _type() {
        return StringSequenceHelper.type();
    }
}
