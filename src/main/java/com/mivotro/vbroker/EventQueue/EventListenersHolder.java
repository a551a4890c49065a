/*
 * Holds an EventListener array for out and inout parameters, handing its reading, writing and
 * TypeCode to EventListenersHelper; value stays null until it is set or read.
 */
package com.mivotro.vbroker.EventQueue;

public final class EventListenersHolder implements org.omg.CORBA.portable.Streamable
{
    public EventListener[] value;

    public EventListenersHolder()
    {
    }

    public EventListenersHolder(EventListener[] initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        value = EventListenersHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        EventListenersHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return EventListenersHelper.type();
    }
}
