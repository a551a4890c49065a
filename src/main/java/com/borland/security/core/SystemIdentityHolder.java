/*
 * Carries one SystemIdentity so it can pass as a CORBA out or inout parameter; _read replaces
 * value from the stream and _write marshals the current value, both through SystemIdentityHelper.
 */
package com.borland.security.core;

public final class SystemIdentityHolder implements org.omg.CORBA.portable.Streamable
{
  public SystemIdentity value;

  public SystemIdentityHolder() { }

  public SystemIdentityHolder(SystemIdentity initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = SystemIdentityHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    SystemIdentityHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return SystemIdentityHelper.type();
  }
}
