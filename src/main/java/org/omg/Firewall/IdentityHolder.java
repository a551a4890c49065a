/*
 * Out and inout wrapper for an Identity; the helper does the marshalling, and _write sends
 * whatever value holds at that moment.
 */
package org.omg.Firewall;

public final class IdentityHolder implements org.omg.CORBA.portable.Streamable
{
  public Identity value;

  public IdentityHolder() { }

  public IdentityHolder(Identity initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = IdentityHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    IdentityHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return IdentityHelper.type();
  }
}
