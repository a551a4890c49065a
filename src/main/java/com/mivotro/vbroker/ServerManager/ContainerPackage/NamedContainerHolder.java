/*
 * Streamable holder for one NamedContainer, used to pass it as an out or inout argument;
 * NamedContainerHelper does its marshalling and type code.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class NamedContainerHolder implements org.omg.CORBA.portable.Streamable
{
  public NamedContainer value;

  public NamedContainerHolder() { }

  public NamedContainerHolder(NamedContainer initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read struct.
    value = NamedContainerHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    NamedContainerHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return NamedContainerHelper.type();
  }
}
