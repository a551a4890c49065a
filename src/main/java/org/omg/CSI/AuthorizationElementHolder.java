/*
 * Wraps one AuthorizationElement so it can be passed as an out or inout parameter; all marshalling
 * and the TypeCode come from AuthorizationElementHelper.
 */
package org.omg.CSI;

public final class AuthorizationElementHolder implements org.omg.CORBA.portable.Streamable
{
  public AuthorizationElement value;

  /**
   * Leaves value null until it is set or read.
   */
  public AuthorizationElementHolder() { }

  public AuthorizationElementHolder(AuthorizationElement initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = AuthorizationElementHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    AuthorizationElementHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return AuthorizationElementHelper.type();
  }
}
