/*
 * Streamable holder for one Operation, used to pass it as an out or inout argument;
 * OperationHelper does its marshalling.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class OperationHolder implements org.omg.CORBA.portable.Streamable
{
  public Operation value;

  public OperationHolder() { }

  public OperationHolder(Operation initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read struct.
    value = OperationHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    OperationHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return OperationHelper.type();
  }
}
