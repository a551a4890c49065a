/*
 * Streamable holder for one Property, used to pass it as an out or inout argument; PropertyHelper
 * does its marshalling.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class PropertyHolder implements org.omg.CORBA.portable.Streamable
{
  public Property value;

  public PropertyHolder() { }

  public PropertyHolder(Property initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read struct.
    value = PropertyHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    PropertyHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return PropertyHelper.type();
  }
}
