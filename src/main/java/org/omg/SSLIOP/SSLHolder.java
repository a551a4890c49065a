/*
 * Wraps an SSL struct as a CORBA out or inout parameter; SSLHelper reads it, writes it and
 * supplies its TypeCode.
 */
package org.omg.SSLIOP;

public final class SSLHolder implements org.omg.CORBA.portable.Streamable
{
    public SSL value;

    public SSLHolder()
    {
    }

    public SSLHolder(SSL initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // Replaces value with the struct the helper reads, discarding any earlier one.
        value = SSLHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        SSLHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return SSLHelper.type();
    }
}
