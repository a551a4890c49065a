/*
 * Holder for an out or inout Version: _read and _write pass the value field through VersionHelper,
 * and _type reports VersionHelper's TypeCode.
 */
package com.mivotro.vbroker.GIOP;

public final class VersionHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Null after the no-argument constructor until _read or the caller sets it.
     */
    public Version value;

    public VersionHolder()
    {
    }

    public VersionHolder(Version initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        value = VersionHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        VersionHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return VersionHelper.type();
    }
}
