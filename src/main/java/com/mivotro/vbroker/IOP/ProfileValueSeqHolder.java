/*
 * Holds a ProfileValue sequence; ProfileValueSeqHelper reads it, writes it and gives its TypeCode.
 */
package com.mivotro.vbroker.IOP;

public final class ProfileValueSeqHolder implements org.omg.CORBA.portable.Streamable
{
    public ProfileValue[] value;

    public ProfileValueSeqHolder()
    {
    }

    public ProfileValueSeqHolder(ProfileValue[] initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // The decoded array replaces the field rather than filling the old one.
        value = ProfileValueSeqHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        // Writes whatever array is held, so it must be assigned first.
        ProfileValueSeqHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ProfileValueSeqHelper.type();
    }
}
