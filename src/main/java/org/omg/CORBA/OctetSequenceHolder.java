/*
 * Wraps a byte array as a Streamable for out or inout arguments and Anys. Reading, writing and the
 * TypeCode all go through OctetSequenceHelper, which refuses a null value on write.
 */
package org.omg.CORBA;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class OctetSequenceHolder implements Streamable {
    public byte[] value;

    public OctetSequenceHolder() {
    }

    public OctetSequenceHolder(byte[] initial) {
        value = initial;
    }

    public void _read(InputStream _in) {
        value = OctetSequenceHelper.read(_in);
    }

    public void _write(OutputStream _out) {
        OctetSequenceHelper.write(_out, value);
    }

    public TypeCode _type() {
        return OctetSequenceHelper.type();
    }
}
