/*
 * Carries one CertInitialContextToken as a CORBA out or inout parameter; _read replaces value from
 * the stream and _write marshals it, both through CertInitialContextTokenHelper.
 */
package com.borland.security.csiv2;

public final class CertInitialContextTokenHolder implements org.omg.CORBA.portable.Streamable
{
  public CertInitialContextToken value;

  public CertInitialContextTokenHolder() { }

  public CertInitialContextTokenHolder(CertInitialContextToken initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = CertInitialContextTokenHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    CertInitialContextTokenHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return CertInitialContextTokenHelper.type();
  }
}
