/*
 * Carries one VaultEntry as a CORBA out or inout parameter; _read overwrites value from the stream
 * and _write marshals it, both through VaultEntryHelper.
 */
package com.borland.security.core;

public final class VaultEntryHolder implements org.omg.CORBA.portable.Streamable
{
  public VaultEntry value;

  public VaultEntryHolder() { }

  public VaultEntryHolder(VaultEntry initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = VaultEntryHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    VaultEntryHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return VaultEntryHelper.type();
  }
}
