/*
 * Wraps a CompoundSecMechValue for out and inout parameters; reading, writing and the TypeCode are
 * delegated to CompoundSecMechValueHelper.
 */
package com.borland.security.csiv2;

public final class CompoundSecMechValueHolder implements org.omg.CORBA.portable.Streamable {
    public CompoundSecMechValue value;

    public CompoundSecMechValueHolder() {
    }

    public CompoundSecMechValueHolder(CompoundSecMechValue value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = CompoundSecMechValueHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        CompoundSecMechValueHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return CompoundSecMechValueHelper.type();
    }
}
