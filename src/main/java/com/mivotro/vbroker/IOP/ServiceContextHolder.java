/*
 * Holder for one ServiceContext; ServiceContextHelper handles the stream work and the TypeCode.
 */
package com.mivotro.vbroker.IOP;

public final class ServiceContextHolder implements org.omg.CORBA.portable.Streamable
{
    public ServiceContext value;

    public ServiceContextHolder()
    {
    }

    public ServiceContextHolder(ServiceContext initial)
    {
        value = initial;
    }

    public void _read(org.omg.CORBA.portable.InputStream input)
    {
        // A freshly read context replaces the current one.
        value = ServiceContextHelper.read(input);
    }

    public void _write(org.omg.CORBA.portable.OutputStream output)
    {
        // Marshals value as it is; set it before writing.
        ServiceContextHelper.write(output, value);
    }

    public org.omg.CORBA.TypeCode _type()
    {
        return ServiceContextHelper.type();
    }
}
