/*
 * Out and inout slot for an X509CertificateChain kept as a byte[]; X509CertificateChainHelper
 * reads it, writes it and supplies its TypeCode.
 */
package org.omg.CSI;

public final class X509CertificateChainHolder implements org.omg.CORBA.portable.Streamable
{
  public byte[] value;

  public X509CertificateChainHolder() { }

  public X509CertificateChainHolder(byte[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = X509CertificateChainHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    X509CertificateChainHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return X509CertificateChainHelper.type();
  }
}
