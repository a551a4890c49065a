/*
 * Lets one String array of assertion values be passed by reference through CORBA calls: a caller
 * sets value before _write, or reads it after _read has replaced the array.
 */
package com.borland.security.provider.ATS;

/**
 * Streamable holder for one AssertionValues; marshalling goes through AssertionValuesHelper.
 */
public final class AssertionValuesHolder implements org.omg.CORBA.portable.Streamable {
    /**
     * Public and mutable; the no-argument constructor leaves it null.
     */
    public String[] value;

    public AssertionValuesHolder() {
    }

    public AssertionValuesHolder(String[] value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = AssertionValuesHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        AssertionValuesHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return AssertionValuesHelper.type();
    }
}
