/*
 * Streamable holder for a NameInvalid, used to pass it as an out or inout argument;
 * NameInvalidHelper does its marshalling and type code.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class NameInvalidHolder implements org.omg.CORBA.portable.Streamable
{
  public NameInvalid value;

  public NameInvalidHolder() { }

  public NameInvalidHolder(NameInvalid initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read exception.
    value = NameInvalidHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    NameInvalidHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return NameInvalidHelper.type();
  }
}
