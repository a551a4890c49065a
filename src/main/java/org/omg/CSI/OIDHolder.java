/*
 * Holds an OID as a byte[] for out and inout parameters; OIDHelper handles its encoding and
 * TypeCode.
 */
package org.omg.CSI;

public final class OIDHolder implements org.omg.CORBA.portable.Streamable
{
  public byte[] value;

  public OIDHolder() { }

  public OIDHolder(byte[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = OIDHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    OIDHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return OIDHelper.type();
  }
}
