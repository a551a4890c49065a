/*
 * Out and inout slot for an X501DistinguishedName kept as a byte[]; X501DistinguishedNameHelper
 * reads it, writes it and supplies its TypeCode.
 */
package org.omg.CSI;

public final class X501DistinguishedNameHolder implements org.omg.CORBA.portable.Streamable
{
  public byte[] value;

  public X501DistinguishedNameHolder() { }

  public X501DistinguishedNameHolder(byte[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = X501DistinguishedNameHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    X501DistinguishedNameHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return X501DistinguishedNameHelper.type();
  }
}
