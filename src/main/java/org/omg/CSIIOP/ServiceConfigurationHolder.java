/*
 * Boxes one ServiceConfiguration in the public field value so it can be marshalled as a
 * Streamable. Reading, writing and the TypeCode all come from ServiceConfigurationHelper, and
 * _read replaces the reference in value rather than filling the existing object.
 */
package org.omg.CSIIOP;

public final class ServiceConfigurationHolder implements org.omg.CORBA.portable.Streamable
{
  public ServiceConfiguration value;

  public ServiceConfigurationHolder() { }

  public ServiceConfigurationHolder(ServiceConfiguration initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ServiceConfigurationHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ServiceConfigurationHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ServiceConfigurationHelper.type();
  }
}
