/*
 * Lets one MagicPad byte array be passed by reference through CORBA calls: a caller sets value
 * before _write, or reads it after _read has replaced it.
 */
package com.borland.security.provider.ATS;

/**
 * Streamable holder for one MagicPad; marshalling goes through MagicPadHelper.
 */
public final class MagicPadHolder implements org.omg.CORBA.portable.Streamable {
    /**
     * Public and mutable; the no-argument constructor leaves it null.
     */
    public byte[] value;

    public MagicPadHolder() {
    }

    public MagicPadHolder(byte[] value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = MagicPadHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        MagicPadHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return MagicPadHelper.type();
    }
}
