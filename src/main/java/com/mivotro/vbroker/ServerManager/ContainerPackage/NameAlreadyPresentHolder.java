/*
 * Streamable holder for a NameAlreadyPresent, used to pass it as an out or inout argument;
 * NameAlreadyPresentHelper does its marshalling and type code.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class NameAlreadyPresentHolder implements org.omg.CORBA.portable.Streamable
{
  public NameAlreadyPresent value;

  public NameAlreadyPresentHolder() { }

  public NameAlreadyPresentHolder(NameAlreadyPresent initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read exception.
    value = NameAlreadyPresentHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    NameAlreadyPresentHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return NameAlreadyPresentHelper.type();
  }
}
