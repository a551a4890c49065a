/*
 * IIOP ListenPoint holder; ListenPointHelper does the marshalling and supplies the TypeCode.
 */
package com.mivotro.vbroker.IIOP;

public final class ListenPointHolder implements org.omg.CORBA.portable.Streamable
{
    public ListenPoint value;

    public ListenPointHolder()
    {
    }

    public ListenPointHolder(ListenPoint initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // _read discards the previous value and keeps the one just decoded.
        value = ListenPointHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        ListenPointHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ListenPointHelper.type();
    }
}
