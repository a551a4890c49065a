/*
 * Carries a GSSToken as a raw byte[] in out and inout parameters, with GSSTokenHelper doing the
 * marshalling and supplying the TypeCode.
 */
package org.omg.CSI;

public final class GSSTokenHolder implements org.omg.CORBA.portable.Streamable
{
  public byte[] value;

  public GSSTokenHolder() { }

  public GSSTokenHolder(byte[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = GSSTokenHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    GSSTokenHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return GSSTokenHelper.type();
  }
}
