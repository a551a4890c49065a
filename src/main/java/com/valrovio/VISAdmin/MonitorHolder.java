/*
 * Holds a Monitor reference for CORBA out and inout parameters, with stream reads, writes and the
 * TypeCode passed to MonitorHelper.
 */
package com.valrovio.VISAdmin;

public final class MonitorHolder implements org.omg.CORBA.portable.Streamable
{
    public Monitor value;

    public MonitorHolder()
    {
    }

    public MonitorHolder(Monitor value)
    {
        this.value = value;
    }

    /**
     * Sets value to the reference MonitorHelper decodes.
     */
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = MonitorHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        MonitorHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return MonitorHelper.type();
    }
}
