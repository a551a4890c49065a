/*
 * Streamable holder for one Parameter, used to pass it as an out or inout argument;
 * ParameterHelper does its marshalling.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class ParameterHolder implements org.omg.CORBA.portable.Streamable
{
  public Parameter value;

  public ParameterHolder() { }

  public ParameterHolder(Parameter initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read struct.
    value = ParameterHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    ParameterHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return ParameterHelper.type();
  }
}
