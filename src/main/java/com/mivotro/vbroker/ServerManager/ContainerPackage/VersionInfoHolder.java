/*
 * Streamable holder for a VersionInfo, used to pass it as an out or inout argument;
 * VersionInfoHelper does its marshalling and type code.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class VersionInfoHolder implements org.omg.CORBA.portable.Streamable
{
  public VersionInfo value;

  public VersionInfoHolder() { }

  public VersionInfoHolder(VersionInfo initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read struct.
    value = VersionInfoHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    VersionInfoHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return VersionInfoHelper.type();
  }
}
