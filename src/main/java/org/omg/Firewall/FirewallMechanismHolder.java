/*
 * Carries a FirewallMechanism through out and inout parameters; FirewallMechanismHelper supplies
 * the streaming and the type code, and _read overwrites any earlier value.
 */
package org.omg.Firewall;

public final class FirewallMechanismHolder implements org.omg.CORBA.portable.Streamable
{
  public FirewallMechanism value;

  public FirewallMechanismHolder() { }

  public FirewallMechanismHolder(FirewallMechanism initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = FirewallMechanismHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    FirewallMechanismHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return FirewallMechanismHelper.type();
  }
}
