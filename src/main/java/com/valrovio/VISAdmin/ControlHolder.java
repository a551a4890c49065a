/*
 * Holds a Control reference for CORBA out and inout parameters, passing stream reads, writes and
 * the TypeCode to ControlHelper.
 */
package com.valrovio.VISAdmin;

public final class ControlHolder implements org.omg.CORBA.portable.Streamable
{
    public Control value;

    public ControlHolder()
    {
    }

    public ControlHolder(Control value)
    {
        this.value = value;
    }

    /**
     * Replaces value with the reference ControlHelper decodes.
     */
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = ControlHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        ControlHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ControlHelper.type();
    }
}
