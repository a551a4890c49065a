/*
 * Streamable wrapper around an IORValue, delegating the marshalling and the TypeCode to
 * IORValueHelper.
 */
package com.mivotro.vbroker.IOP;

public final class IORValueHolder implements org.omg.CORBA.portable.Streamable
{
    /**
     * Null after the no-argument constructor until it is assigned or read.
     */
    public IORValue value;

    public IORValueHolder()
    {
    }

    public IORValueHolder(IORValue initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        value = IORValueHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        IORValueHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return IORValueHelper.type();
    }
}
