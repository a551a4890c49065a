/*
 * Carries a ListenPoint sequence as a Java array; the reads, writes and TypeCode are all passed to
 * ListenPointListHelper.
 */
package com.mivotro.vbroker.IIOP;

public final class ListenPointListHolder implements org.omg.CORBA.portable.Streamable
{
    public ListenPoint[] value;

    public ListenPointListHolder()
    {
    }

    public ListenPointListHolder(ListenPoint[] initial)
    {
        // The array is kept by reference, so later changes made by the caller show up in this
        // holder.
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        value = ListenPointListHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        ListenPointListHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ListenPointListHelper.type();
    }
}
