/*
 * Mutable box for passing an AuthSchemeKeyDistributor as an out or inout argument; the callee or
 * the reply fills value, and _read, _write and _type all defer to the matching helper.
 */
package org.omg.Firewall;

public final class AuthSchemeKeyDistributorHolder implements org.omg.CORBA.portable.Streamable
{
  public AuthSchemeKeyDistributor value;

  public AuthSchemeKeyDistributorHolder() { }

  public AuthSchemeKeyDistributorHolder(AuthSchemeKeyDistributor initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = AuthSchemeKeyDistributorHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    AuthSchemeKeyDistributorHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return AuthSchemeKeyDistributorHelper.type();
  }
}
