/*
 * Carries a byte[] for out and inout parameters and for Any insertion, leaving the wire format and
 * the TypeCode to AuthorizationElementContentsHelper.
 */
package org.omg.CSI;

public final class AuthorizationElementContentsHolder implements org.omg.CORBA.portable.Streamable
{
  public byte[] value;

  public AuthorizationElementContentsHolder() { }

  public AuthorizationElementContentsHolder(byte[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    // Replaces value with a newly decoded array rather than filling the old one.
    value = AuthorizationElementContentsHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    AuthorizationElementContentsHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return AuthorizationElementContentsHelper.type();
  }
}
