/*
 * Holds an OTSControl reference for CORBA out and inout parameters, with stream reads, writes and
 * the TypeCode passed to OTSControlHelper.
 */
package com.valrovio.VISAdmin;

public final class OTSControlHolder implements org.omg.CORBA.portable.Streamable
{
    public OTSControl value;

    public OTSControlHolder()
    {
    }

    public OTSControlHolder(OTSControl value)
    {
        this.value = value;
    }

    /**
     * Replaces value with the reference OTSControlHelper decodes.
     */
    public void _read(org.omg.CORBA.portable.InputStream in)
    {
        value = OTSControlHelper.read(in);
    }

    public void _write(org.omg.CORBA.portable.OutputStream out)
    {
        OTSControlHelper.write(out, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return OTSControlHelper.type();
    }
}
