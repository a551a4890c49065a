/*
 * Boxes a whole ServiceConfiguration array, not a single element, for marshalling as a Streamable.
 * ServiceConfigurationListHelper supplies read, write and the TypeCode, and _read swaps in the
 * array it returns. The one-argument constructor stores the caller's array reference, so later
 * edits to that array show through value.
 */
package org.omg.CSIIOP;

public final class ServiceConfigurationListHolder implements org.omg.CORBA.portable.Streamable
{
  public ServiceConfiguration[] value;

  public ServiceConfigurationListHolder() { }

  public ServiceConfigurationListHolder(ServiceConfiguration[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = ServiceConfigurationListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ServiceConfigurationListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ServiceConfigurationListHelper.type();
  }
}
