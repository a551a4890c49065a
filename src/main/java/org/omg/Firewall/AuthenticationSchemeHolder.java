/*
 * Holder for an AuthenticationScheme out or inout argument; value starts null with the no-argument
 * constructor and is replaced by whatever the helper unmarshals in _read.
 */
package org.omg.Firewall;

public final class AuthenticationSchemeHolder implements org.omg.CORBA.portable.Streamable
{
  public AuthenticationScheme value;

  public AuthenticationSchemeHolder() { }

  public AuthenticationSchemeHolder(AuthenticationScheme initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = AuthenticationSchemeHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    AuthenticationSchemeHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return AuthenticationSchemeHelper.type();
  }
}
