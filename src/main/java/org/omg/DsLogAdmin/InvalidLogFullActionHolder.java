/*
 * Streamable box for InvalidLogFullAction, which the BasicLog factory calls can throw; _read
 * overwrites value with what InvalidLogFullActionHelper decodes, and _write sends value out
 * through the same helper.
 */
package org.omg.DsLogAdmin;

public final class InvalidLogFullActionHolder implements org.omg.CORBA.portable.Streamable
{
  public InvalidLogFullAction value;

  public InvalidLogFullActionHolder() { }

  public InvalidLogFullActionHolder(InvalidLogFullAction initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = InvalidLogFullActionHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    InvalidLogFullActionHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return InvalidLogFullActionHelper.type();
  }
}
