/*
 * Holds a list of GSS_NT_ExportedName values as a byte[][], with one inner array per name.
 * Reading, writing and the TypeCode come from GSS_NT_ExportedNameListHelper.
 */
package org.omg.CSI;

public final class GSS_NT_ExportedNameListHolder implements org.omg.CORBA.portable.Streamable
{
  public byte[][] value;

  public GSS_NT_ExportedNameListHolder() { }

  public GSS_NT_ExportedNameListHolder(byte[][] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = GSS_NT_ExportedNameListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    GSS_NT_ExportedNameListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return GSS_NT_ExportedNameListHelper.type();
  }
}
