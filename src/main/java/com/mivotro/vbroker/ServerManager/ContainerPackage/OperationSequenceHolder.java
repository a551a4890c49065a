/*
 * Streamable holder for an array of Operation, used to pass a sequence as an out or inout
 * argument; OperationSequenceHelper does its marshalling.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class OperationSequenceHolder implements org.omg.CORBA.portable.Streamable
{
  public Operation[] value;

  public OperationSequenceHolder() { }

  public OperationSequenceHolder(Operation[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read array.
    value = OperationSequenceHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    OperationSequenceHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return OperationSequenceHelper.type();
  }
}
