/*
 * Carries one RunAsIdentity so it can pass as a CORBA out or inout parameter; _read replaces value
 * from the stream and _write marshals it, both through RunAsIdentityHelper.
 */
package com.borland.security.core;

public final class RunAsIdentityHolder implements org.omg.CORBA.portable.Streamable
{
  public RunAsIdentity value;

  public RunAsIdentityHolder() { }

  public RunAsIdentityHolder(RunAsIdentity initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = RunAsIdentityHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    RunAsIdentityHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return RunAsIdentityHelper.type();
  }
}
