/*
 * Wraps an ASN_1_CERT byte array as a CORBA out or inout parameter, with ASN_1_CERTHelper doing
 * the marshaling and the TypeCode lookup.
 */
package org.omg.SSLIOP;

public final class ASN_1_CERTHolder implements org.omg.CORBA.portable.Streamable
{
    public byte[] value;

    public ASN_1_CERTHolder()
    {
    }

    public ASN_1_CERTHolder(byte[] initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // Replaces the reference with whatever the helper reads rather than filling the existing
        // array.
        value = ASN_1_CERTHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        ASN_1_CERTHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ASN_1_CERTHelper.type();
    }
}
