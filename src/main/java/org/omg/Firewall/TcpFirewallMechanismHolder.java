/*
 * Holder for a TcpFirewallMechanism, letting an operation hand one back through a parameter; all
 * three stream methods defer to TcpFirewallMechanismHelper, and _read replaces value outright.
 */
package org.omg.Firewall;

public final class TcpFirewallMechanismHolder implements org.omg.CORBA.portable.Streamable
{
  public TcpFirewallMechanism value;

  public TcpFirewallMechanismHolder() { }

  public TcpFirewallMechanismHolder(TcpFirewallMechanism initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = TcpFirewallMechanismHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    TcpFirewallMechanismHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return TcpFirewallMechanismHelper.type();
  }
}
