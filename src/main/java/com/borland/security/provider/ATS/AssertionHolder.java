/*
 * Lets one Assertion be passed by reference through CORBA calls: a caller sets value before
 * _write, or reads it after _read has replaced it from the stream.
 */
package com.borland.security.provider.ATS;

/**
 * Streamable holder for one Assertion; marshalling goes through AssertionHelper.
 */
public final class AssertionHolder implements org.omg.CORBA.portable.Streamable {
    /**
     * Public and mutable; the no-argument constructor leaves it null.
     */
    public Assertion value;

    public AssertionHolder() {
    }

    public AssertionHolder(Assertion value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = AssertionHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        AssertionHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return AssertionHelper.type();
    }
}
