/*
 * Carries one Identity as an out or inout argument: _read replaces value from the stream, _write
 * sends the current value, and _type gives its TypeCode.
 */
package com.mivotro.security.CORBAsec;

/**
 * Streamable holder for one Identity; marshalling goes through IdentityHelper.
 */
public final class IdentityHolder implements org.omg.CORBA.portable.Streamable {
    public Identity value;

    /**
     * Leaves value null until a _read or an assignment fills it.
     */
    public IdentityHolder() {
    }

    public IdentityHolder(Identity value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = IdentityHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        IdentityHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return IdentityHelper.type();
    }
}
