/*
 * Carries a Configure reference for CORBA out and inout parameters; stream reads, writes and the
 * TypeCode all go through ConfigureHelper.
 */
package com.valrovio.VISAdmin;

public final class ConfigureHolder implements org.omg.CORBA.portable.Streamable
{
    public Configure value;

    public ConfigureHolder()
    {
    }

    public ConfigureHolder(Configure value)
    {
        this.value = value;
    }

    /**
     * Overwrites value with whatever ConfigureHelper decodes from the stream.
     */
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = ConfigureHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        ConfigureHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ConfigureHelper.type();
    }
}
