/*
 * Holds one ConnInfo for out and inout parameters, reading, writing and typing it through
 * ConnInfoHelper; value stays null until it is set or read.
 */
package com.mivotro.vbroker.EventQueue;

public final class ConnInfoHolder implements org.omg.CORBA.portable.Streamable
{
    public ConnInfo value;

    public ConnInfoHolder()
    {
    }

    public ConnInfoHolder(ConnInfo initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        value = ConnInfoHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        ConnInfoHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ConnInfoHelper.type();
    }
}
