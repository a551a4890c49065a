/*
 * Streamable holder for an array of Property, used to pass a sequence as an out or inout argument;
 * PropertySequenceHelper does its marshalling.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class PropertySequenceHolder implements org.omg.CORBA.portable.Streamable
{
  public Property[] value;

  public PropertySequenceHolder() { }

  public PropertySequenceHolder(Property[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read array.
    value = PropertySequenceHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    PropertySequenceHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return PropertySequenceHelper.type();
  }
}
