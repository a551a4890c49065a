/*
 * Carries one UPident as an out or inout argument: _read replaces value from the stream, _write
 * sends the current value, and _type gives its TypeCode.
 */
package com.mivotro.security.CORBAsec;

/**
 * Streamable holder for one UPident; marshalling goes through UPidentHelper.
 */
public final class UPidentHolder implements org.omg.CORBA.portable.Streamable {
    public UPident value;

    /**
     * Leaves value null until a _read or an assignment fills it.
     */
    public UPidentHolder() {
    }

    public UPidentHolder(UPident value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = UPidentHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        UPidentHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return UPidentHelper.type();
    }
}
