/*
 * Wraps an object reference array as a Streamable for out or inout arguments and Anys. _read,
 * _write and _type all defer to ObjectSeqHelper, which refuses a null value on write.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ObjectSeqHolder implements Streamable {
    public org.omg.CORBA.Object[] value;

    public ObjectSeqHolder() {
    }

    public ObjectSeqHolder(org.omg.CORBA.Object[] initial) {
        value = initial;
    }

    public void _read(InputStream _in) {
        value = ObjectSeqHelper.read(_in);
    }

    public void _write(OutputStream _out) {
        ObjectSeqHelper.write(_out, value);
    }

    public TypeCode _type() {
        return ObjectSeqHelper.type();
    }
}
