/*
 * Wraps a single FailedToExecute for out and inout parameter passing, replacing value on _read and
 * marshalling it on _write, with FailedToExecuteHelper doing the encoding and supplying the
 * TypeCode.
 */
package com.mivotro.vbroker.Activation;

public final class FailedToExecuteHolder implements org.omg.CORBA.portable.Streamable
{
  public FailedToExecute value;

  public FailedToExecuteHolder() { }

  public FailedToExecuteHolder(FailedToExecute initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = FailedToExecuteHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    FailedToExecuteHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return FailedToExecuteHelper.type();
  }
}
