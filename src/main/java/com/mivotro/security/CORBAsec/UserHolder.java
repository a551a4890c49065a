/*
 * Carries one User, held here as a char array, as an out or inout argument; _read replaces value
 * and _write sends it.
 */
package com.mivotro.security.CORBAsec;

/**
 * Streamable holder for one User; marshalling goes through UserHelper.
 */
public final class UserHolder implements org.omg.CORBA.portable.Streamable {
    public char[] value;

    /**
     * Leaves value null until a _read or an assignment fills it.
     */
    public UserHolder() {
    }

    public UserHolder(char[] value) {
        this.value = value;
    }

    public void _read(org.omg.CORBA.portable.InputStream istream) {
        value = UserHelper.read(istream);
    }

    public void _write(org.omg.CORBA.portable.OutputStream ostream) {
        UserHelper.write(ostream, value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return UserHelper.type();
    }
}
