/*
 * Carries one Vault as a CORBA out or inout parameter; _read overwrites value and _write marshals
 * it, both through VaultHelper.
 */
package com.borland.security.core;

public final class VaultHolder implements org.omg.CORBA.portable.Streamable
{
  public Vault value;

  public VaultHolder() { }

  public VaultHolder(Vault initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = VaultHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    VaultHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return VaultHelper.type();
  }
}
