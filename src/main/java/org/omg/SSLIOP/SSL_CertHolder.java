/*
 * Wraps an SSL_Cert value, an array of byte arrays, as a CORBA out or inout parameter;
 * SSL_CertHelper does all marshaling and the TypeCode lookup.
 */
package org.omg.SSLIOP;

public final class SSL_CertHolder implements org.omg.CORBA.portable.Streamable
{
    public byte[][] value;

    public SSL_CertHolder()
    {
    }

    public SSL_CertHolder(byte[][] initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // Replaces the outer reference; earlier inner arrays are not reused.
        value = SSL_CertHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        SSL_CertHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return SSL_CertHelper.type();
    }
}
