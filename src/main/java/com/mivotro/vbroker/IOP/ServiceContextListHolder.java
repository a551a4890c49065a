/*
 * Holds a service-context list as an array for out and inout use, marshalled by
 * ServiceContextListHelper.
 */
package com.mivotro.vbroker.IOP;

public final class ServiceContextListHolder implements org.omg.CORBA.portable.Streamable
{
    public ServiceContext[] value;

    public ServiceContextListHolder()
    {
    }

    public ServiceContextListHolder(ServiceContext[] initial)
    {
        // Kept by reference, not copied.
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // The decoded list replaces the field; the previous array is dropped.
        value = ServiceContextListHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        ServiceContextListHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ServiceContextListHelper.type();
    }
}
