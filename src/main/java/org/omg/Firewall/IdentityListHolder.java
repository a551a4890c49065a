/*
 * Holder for a sequence of Identity; _read assigns the array the helper returns rather than
 * filling the existing one, so earlier references keep the old array.
 */
package org.omg.Firewall;

public final class IdentityListHolder implements org.omg.CORBA.portable.Streamable
{
  public Identity[] value;

  public IdentityListHolder() { }

  public IdentityListHolder(Identity[] initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = IdentityListHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    IdentityListHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return IdentityListHelper.type();
  }
}
