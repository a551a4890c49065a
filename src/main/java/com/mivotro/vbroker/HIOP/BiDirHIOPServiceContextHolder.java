/*
 * Streamable holder for a BiDirHIOPServiceContext argument; its stream and TypeCode work is
 * delegated to BiDirHIOPServiceContextHelper.
 */
package com.mivotro.vbroker.HIOP;

public final class BiDirHIOPServiceContextHolder implements org.omg.CORBA.portable.Streamable
{
  public BiDirHIOPServiceContext value;

  public BiDirHIOPServiceContextHolder() { }

  public BiDirHIOPServiceContextHolder(BiDirHIOPServiceContext initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with whatever the helper decodes; the previous object is not reused.
    value = BiDirHIOPServiceContextHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    // Writes the current value as is, so value must be set before the holder is marshalled.
    BiDirHIOPServiceContextHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return BiDirHIOPServiceContextHelper.type();
  }
}
