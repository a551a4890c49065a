/*
 * Streamable holder for a ValueInvalid, used to pass it as an out or inout argument;
 * ValueInvalidHelper does its marshalling and type code.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class ValueInvalidHolder implements org.omg.CORBA.portable.Streamable
{
  public ValueInvalid value;

  public ValueInvalidHolder() { }

  public ValueInvalidHolder(ValueInvalid initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read exception.
    value = ValueInvalidHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ValueInvalidHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ValueInvalidHelper.type();
  }
}
