/*
 * Holder for a sequence of FirewallMechanism used as an out or inout parameter; the helper reads
 * and writes the whole array and supplies its type code, and value may start null.
 */
package org.omg.Firewall;

public final class multipleFirewallMechanismsHolder implements org.omg.CORBA.portable.Streamable
{
  public FirewallMechanism[] value;

  public multipleFirewallMechanismsHolder() { }

  public multipleFirewallMechanismsHolder(FirewallMechanism[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = multipleFirewallMechanismsHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    multipleFirewallMechanismsHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return multipleFirewallMechanismsHelper.type();
  }
}
