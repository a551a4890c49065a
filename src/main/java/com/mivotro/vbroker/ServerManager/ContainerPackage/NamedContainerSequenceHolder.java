/*
 * Streamable holder for an array of NamedContainer, used to pass a sequence as an out or inout
 * argument; NamedContainerSequenceHelper does its marshalling.
 */
package com.mivotro.vbroker.ServerManager.ContainerPackage;

public final class NamedContainerSequenceHolder implements org.omg.CORBA.portable.Streamable
{
  public NamedContainer[] value;

  public NamedContainerSequenceHolder() { }

  public NamedContainerSequenceHolder(NamedContainer[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly read array.
    value = NamedContainerSequenceHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    NamedContainerSequenceHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return NamedContainerSequenceHelper.type();
  }
}
