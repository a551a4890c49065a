/*
 * Streamable container for an IdentityToken that lets it travel as an out or inout parameter;
 * IdentityTokenHelper does all the reading, writing and typing.
 */
package org.omg.CSI;

public final class IdentityTokenHolder implements org.omg.CORBA.portable.Streamable
{
  public org.omg.CSI.IdentityToken value;

  public IdentityTokenHolder() { }

  public IdentityTokenHolder(org.omg.CSI.IdentityToken initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = IdentityTokenHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    IdentityTokenHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return IdentityTokenHelper.type();
  }
}
