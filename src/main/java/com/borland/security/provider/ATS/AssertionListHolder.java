/*
 * Lets one Assertion array be passed by reference through CORBA calls: a caller sets value before
 * _write, or reads it after _read has replaced the whole array.
 */
package com.borland.security.provider.ATS;

/**
 * Streamable holder for one AssertionList; marshalling goes through AssertionListHelper.
 */
public final class AssertionListHolder implements org.omg.CORBA.portable.Streamable {
    /**
     * Public and mutable; the no-argument constructor leaves it null.
     */
    public Assertion[] value;

    public AssertionListHolder() {
    }

    public AssertionListHolder(Assertion[] value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = AssertionListHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        AssertionListHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return AssertionListHelper.type();
    }
}
