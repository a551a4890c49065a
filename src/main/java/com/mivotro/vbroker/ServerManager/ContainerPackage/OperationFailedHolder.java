/*
 * Streamable holder for an OperationFailed, used to pass it as an out or inout argument;
 * OperationFailedHelper does its marshalling and type code.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class OperationFailedHolder implements org.omg.CORBA.portable.Streamable
{
  public OperationFailed value;

  public OperationFailedHolder() { }

  public OperationFailedHolder(OperationFailed initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read exception.
    value = OperationFailedHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    OperationFailedHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return OperationFailedHelper.type();
  }
}
