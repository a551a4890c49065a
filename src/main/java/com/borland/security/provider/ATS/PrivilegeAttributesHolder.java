/*
 * Lets one PrivilegeAttributes value be passed by reference through CORBA calls: a caller sets
 * value before _write, or reads it after _read has replaced it from the stream.
 */
package com.borland.security.provider.ATS;

/**
 * Streamable holder for one PrivilegeAttributes; marshalling goes through PrivilegeAttributesHelper.
 */
public final class PrivilegeAttributesHolder implements org.omg.CORBA.portable.Streamable {
    /**
     * Public and mutable; the no-argument constructor leaves it null.
     */
    public PrivilegeAttributes value;

    public PrivilegeAttributesHolder() {
    }

    public PrivilegeAttributesHolder(PrivilegeAttributes value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = PrivilegeAttributesHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        PrivilegeAttributesHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return PrivilegeAttributesHelper.type();
    }
}
