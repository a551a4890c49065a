/*
 * Streamable holder for an array of Parameter, used to pass a sequence as an out or inout
 * argument; ParameterSequenceHelper does its marshalling.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class ParameterSequenceHolder implements org.omg.CORBA.portable.Streamable
{
  public Parameter[] value;

  public ParameterSequenceHolder() { }

  public ParameterSequenceHolder(Parameter[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read array.
    value = ParameterSequenceHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ParameterSequenceHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ParameterSequenceHelper.type();
  }
}
