/*
 * Carries a whole VaultEntry array as one CORBA out or inout parameter; _read replaces the array
 * from the stream and _write marshals it, both through VaultEntryListHelper.
 */
package com.borland.security.core;

public final class VaultEntryListHolder implements org.omg.CORBA.portable.Streamable
{
  public VaultEntry[] value;

  public VaultEntryListHolder() { }

  public VaultEntryListHolder(VaultEntry[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = VaultEntryListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    VaultEntryListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return VaultEntryListHelper.type();
  }
}
