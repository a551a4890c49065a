/*
 * Holds a list of OIDs as a byte[][] and hands their marshalling and TypeCode to OIDListHelper.
 */
package org.omg.CSI;

public final class OIDListHolder implements org.omg.CORBA.portable.Streamable
{
  public byte[][] value;

  public OIDListHolder() { }

  public OIDListHolder(byte[][] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = OIDListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    OIDListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return OIDListHelper.type();
  }
}
