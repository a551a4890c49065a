/*
 * Carries a vault magic byte array as a CORBA out or inout parameter; _read replaces the array
 * from the stream and _write marshals it through VaultMagicHelper.
 */
package com.borland.security.core;

public final class VaultMagicHolder implements org.omg.CORBA.portable.Streamable
{
  public byte[] value;

  public VaultMagicHolder() { }

  public VaultMagicHolder(byte[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = VaultMagicHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    VaultMagicHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return VaultMagicHelper.type();
  }
}
