/*
 * Carries a VisResource reference for out and inout parameters, with reading, writing and the
 * TypeCode all delegated to VisResourceHelper.
 */
package com.valrovio.VISTransactionsSupport;

@SuppressWarnings("deprecation")
public final class VisResourceHolder
    implements org.omg.CORBA.portable.Streamable
{
    public VisResource value;

    public VisResourceHolder()
    {
    }

    public VisResourceHolder( VisResource _value )
    {
        this.value = _value;
    }

    public void _read( org.omg.CORBA.portable.InputStream ins )
    {
        // Overwrites any earlier value with the reference read from the stream.
        this.value = VisResourceHelper.read(ins);
    }

    public void _write( org.omg.CORBA.portable.OutputStream out )
    {
        VisResourceHelper.write( out, this.value );
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return VisResourceHelper.type();
    }
}
