/*
 * Streamable holder for a ValueNotSettable, used to pass it as an out or inout argument;
 * ValueNotSettableHelper does its marshalling and type code.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class ValueNotSettableHolder implements org.omg.CORBA.portable.Streamable
{
  public ValueNotSettable value;

  public ValueNotSettableHolder() { }

  public ValueNotSettableHolder(ValueNotSettable initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read exception.
    value = ValueNotSettableHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ValueNotSettableHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ValueNotSettableHelper.type();
  }
}
