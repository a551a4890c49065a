/*
 * Holds an AuthorizationElement array as a Streamable, so the whole token is read, written and
 * typed in one step through AuthorizationTokenHelper.
 */
package org.omg.CSI;

public final class AuthorizationTokenHolder implements org.omg.CORBA.portable.Streamable
{
  /**
   * Null until assigned or filled by _read.
   */
  public AuthorizationElement[] value;

  public AuthorizationTokenHolder() { }

  public AuthorizationTokenHolder(AuthorizationElement[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = AuthorizationTokenHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    AuthorizationTokenHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return AuthorizationTokenHelper.type();
  }
}
