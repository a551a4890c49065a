/*
 * IOR holder for out and inout parameters; IORHelper does the reading and writing and provides the
 * TypeCode.
 */
package com.mivotro.vbroker.IOP;

public final class IORHolder implements org.omg.CORBA.portable.Streamable
{
    public IOR value;

    public IORHolder()
    {
    }

    public IORHolder(IOR initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // Replaces value with a newly decoded IOR.
        value = IORHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        IORHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return IORHelper.type();
    }
}
