/*
 * Wraps a single IsActive for out and inout parameters, replacing value on _read and marshalling
 * it on _write, with IsActiveHelper doing encoding and TypeCode.
 */
package com.mivotro.vbroker.Activation;

public final class IsActiveHolder implements org.omg.CORBA.portable.Streamable
{
  public IsActive value;

  public IsActiveHolder() { }

  public IsActiveHolder(IsActive initial)
  {
    value = initial;
  }

  public void _read(org.omg.CORBA.portable.InputStream in)
  {
    value = IsActiveHelper.read(in);
  }

  public void _write(org.omg.CORBA.portable.OutputStream out)
  {
    IsActiveHelper.write(out, value);
  }

  public org.omg.CORBA.TypeCode _type()
  {
    return IsActiveHelper.type();
  }
}
